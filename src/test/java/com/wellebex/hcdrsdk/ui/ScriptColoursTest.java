/*
 * Checks keyword colouring on the ready screen's lead scripts and the record screen's question
 * scripts, both read from JSON stored in shared preferences. The keyword field splits at '|': the
 * part before it colours the script text; the part after it colours only the answer options, and
 * only once the options are highlighted. coloured() reads the spans back off a TextView to confirm
 * each word's colour.
 */
package com.wellebex.hcdrsdk.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.activity.HcdrReadyActivity;
import com.wellebex.hcdrsdk.activity.HcdrRecordVideoActivity;
import com.wellebex.hcdrsdk.constant.Constant;

import org.junit.Test;

/** Keyword colours of the scripts: "word=#colour,..." before '|' colours the text, after '|' the answer options. */
public class ScriptColoursTest extends Rig {
    /**
     * Appended to scripts so they carry an audio URL and the audioPlay flag.
     */
    private static final String AUDIO = "\"speechCraftAudioUrl\":\"http://127.0.0.1:18080/audio/1.wav\",\"audioPlay\":\"1\"";

    /**
     * commit writes synchronously, so the scripts are stored before the screen reads them.
     */
    private void scripts(String key, String json) {
        app.getSharedPreferences(Constant.SP_STORAGE_INFO, 0).edit().putString(key, json).commit();
    }

    /** whether the character at index is covered by a span of that colour */
    private static boolean coloured(Activity a, int textViewId, String word, int nth, String colour) {
        // Finds the occurrence by repeated indexOf, each search starting one past the last hit:
        // for 风险 in "A风险B风险", nth 1 finds index 1 and nth 2 finds index 4. Only a span covering
        // the whole word in exactly that colour counts; plain, non-Spanned text never matches.
        CharSequence t = ((TextView) a.findViewById(textViewId)).getText();
        if (!(t instanceof Spanned)) return false;
        Spanned s = (Spanned) t;
        int at = -1;
        for (int i = 0; i < nth; i++) at = s.toString().indexOf(word, at + 1);
        for (ForegroundColorSpan span : s.getSpans(at, at + word.length(), ForegroundColorSpan.class)) {
            if (s.getSpanStart(span) <= at && s.getSpanEnd(span) >= at + word.length()
                    && span.getForegroundColor() == Color.parseColor(colour)) return true;
        }
        return false;
    }

    @Test
    public void readyScreenColoursKeywordsInsideTheScriptsOwnColour() throws Exception {
        Intent in = openDR(order());
        in.putExtra("productCode", "NONE");   // no data comes: the test's scripts stay
        HcdrReadyActivity ready = start(HcdrReadyActivity.class, in);
        // The first script colours its body #333333 with 风险 red. The second puts 收益 before '|' and
        // 高 after it. The third has a keyword containing brackets.
        scripts(Constant.SP_Lead_SpeechCraft_List, "[{\"speechCraftContent\":\"A风险B风险\",\"speechCraftFontColor\":\"#333333\","
                + "\"speechCraftKeyword\":\"风险=#FF0000\"},{\"speechCraftContent\":\"高收益\",\"speechCraftKeyword\":\"收益=#00AA00|高=#0000FF\"," + AUDIO + "},"
                + "{\"speechCraftContent\":\"年化收益(预期)为5%\",\"speechCraftFontColor\":\"#333333\",\"speechCraftKeyword\":\"收益(预期)=#FF0000\"," + AUDIO + "}]");
        HcdrReadyUI ui = new HcdrReadyUI(ready);
        try {
            ui.showCurrentSpeechCraft();
            // Text around the keywords keeps the script's own colour, while each occurrence of 风险
            // is red.
            assertTrue(coloured(ready, R.id.txt_main, "A", 1, "#333333"));
            assertTrue(coloured(ready, R.id.txt_main, "风险", 1, "#FF0000"));
            assertTrue(coloured(ready, R.id.txt_main, "B", 1, "#333333"));
            assertTrue(coloured(ready, R.id.txt_main, "风险", 2, "#FF0000"));
            ui.nextSpeechCraft();
            assertTrue(coloured(ready, R.id.txt_main, "收益", 1, "#00AA00"));
            // 高 sits after '|', so it is an option keyword and leaves the script text uncoloured.
            assertFalse(coloured(ready, R.id.txt_main, "高", 1, "#0000FF"));
            // a keyword is plain text, brackets and all
            ui.nextSpeechCraft();
            assertTrue(coloured(ready, R.id.txt_main, "收益(预期)", 1, "#FF0000"));
        } finally {
            ui.destroy();
        }
    }

    @Test
    public void recordScreenColoursEveryKeywordThenTheOptions() throws Exception {
        // A single question script whose text holds 风险 twice and 收益 twice, the second inside
        // 收益(年化), and whose options carry the option keyword 是.
        scripts(Constant.SP_Question_SpeechCraft_List, "[{\"speechCraftId\":9,\"speechCraftType\":\"0\",\"speechCraftContent\":\"收益与风险：高风险，高收益(年化)\","
                + "\"speechCraftKeyword\":\"风险=#FF0000,收益=#00AA00,收益(年化)=#0000FF|是=#4A94FA\",\"speechCraftOptions\":\"请回答：是 / 否\"," + AUDIO + "}]");
        HcdrRecordVideoActivity a = record(openDR(order()));
        int text = R.id.text_view_question_speech_craft;
        assertTrue(coloured(a, text, "风险", 1, "#FF0000") && coloured(a, text, "风险", 2, "#FF0000"));
        // Every occurrence of each keyword is coloured; the second 收益 keeps its green span even
        // though the 收益(年化) span over it is blue.
        assertTrue(coloured(a, text, "收益", 1, "#00AA00") && coloured(a, text, "收益", 2, "#00AA00"));
        // a keyword is plain text, brackets and all
        assertTrue(coloured(a, text, "收益(年化)", 1, "#0000FF"));
        // The options line starts uncoloured; only speechcraft_options_keywords_highlight applies
        // the colours listed after '|'.
        assertFalse(coloured(a, R.id.txt_bottom, "是", 1, "#4A94FA"));
        a.getHcdrRecordVideoUI().speechcraft_options_keywords_highlight();
        assertTrue(coloured(a, R.id.txt_bottom, "是", 1, "#4A94FA"));
        // 否 is not a keyword, so it stays uncoloured.
        assertFalse(coloured(a, R.id.txt_bottom, "否", 1, "#4A94FA"));
    }
}
