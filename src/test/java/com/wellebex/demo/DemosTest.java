/*
 * Exercises three demo features under Robolectric through Rig's helpers: the loading demo's two
 * dialogs, the scrolling and colouring text screen, and the shared audio player manager. Each test
 * starts an activity or loads a clip, moves the paused main looper on with idle or waitFor, and
 * then reads views, dialogs, toasts or the shadow MediaPlayer's state. Rig's media info provider
 * gives every clip 1000 ms with no load delay, and both the half-way highlight check and the final
 * duration and position checks depend on that.
 */
package com.wellebex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.ScrollChangeTextColorActivity;
import com.wellebex.loading.MainActivity;
import com.wellebex.mediagmu.audioplay.AudioPlayerConstants;
import com.wellebex.mediagmu.audioplay.AudioPlayerManager;
import com.wellebex.mediagmu.audioplay.AudioPlayerOptions;
import com.wellebex.mediagmu.audioplay.LightAudioPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The loading dialogs demo, the text widgets demo and the audio player. */
public class DemosTest extends Rig {

    @Test
    public void loadingDemoShowsEachDialogForTwoSeconds() {
        MainActivity a = start(MainActivity.class, new Intent());
        a.findViewById(com.wellebex.loading.R.id.btn_show_weibo_loading).performClick();
        // dialog() yields the latest dialog only while it is showing, so null here would mean the
        // click opened nothing.
        Dialog black = dialog();
        assertEquals("加载中...", text(black, com.wellebex.loading.R.id.loading_tip));
        assertFalse(shadowOf(black).isCancelable());
        // Two seconds of looper time let the dialog's own timer dismiss it, because this first
        // dialog cannot be cancelled by the user.
        idle(2000);
        assertFalse(black.isShowing());
        a.findViewById(com.wellebex.loading.R.id.btn_show_thrid_loading).performClick();
        Dialog white = dialog();
        assertTrue(shadowOf(white).isCancelable());
        idle(2000);
        // The second dialog closes on the same two-second timer, so no dialog is showing any more.
        assertNull(dialog());
    }

    @Test
    public void widgetDemoHighlightsFollowsTheAudioAndRotatesLines() {
        ScrollChangeTextColorActivity a = start(ScrollChangeTextColorActivity.class, new Intent());
        // The keyword line carries exactly one colour span, over the keyword, and an image span on
        // its last character.
        Spanned keywords = (Spanned) ((TextView) a.findViewById(R.id.hightLightShowText)).getText();
        ForegroundColorSpan[] blue = keywords.getSpans(0, keywords.length(), ForegroundColorSpan.class);
        assertEquals(1, blue.length);
        assertEquals("一二三", keywords.subSequence(keywords.getSpanStart(blue[0]), keywords.getSpanEnd(blue[0])).toString());
        ImageSpan[] icon = keywords.getSpans(0, keywords.length(), ImageSpan.class);
        assertEquals(keywords.length() - 1, keywords.getSpanStart(icon[0]));

        // halfway through the 1 s clip about half the text is coloured
        idle(500);
        Spanned read = (Spanned) ((TextView) a.findViewById(R.id.lightShowText)).getText();
        ForegroundColorSpan[] done = read.getSpans(0, read.length(), ForegroundColorSpan.class);
        // The end of the last colour span shows how far the highlighting has reached.
        int end = read.getSpanEnd(done[done.length - 1]);
        // The tolerance is a tenth of the length: for 40 characters the end must lie between 16
        // and 24.
        assertTrue(end + " of " + read.length(), Math.abs(end - read.length() / 2) <= read.length() / 10);

        TextView lines = a.findViewById(R.id.autoScrollText);
        assertEquals("两个黄鹂鸣翠柳，", lines.getText().toString());
        // After 2600 ms the scroller has moved on to the next line.
        idle(2600);
        assertEquals("一行白鹭上青天。", lines.getText().toString());
        // A click shows the current line as a toast.
        lines.performClick();
        assertEquals("一行白鹭上青天。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetDemoClosedMidClipStopsItsLoopsAndReleasesTheClip() {
        ScrollChangeTextColorActivity a = start(ScrollChangeTextColorActivity.class, new Intent());
        // Closing 300 ms into the clip and then running another second shows whether any loop
        // still changes the colour or the highlighting.
        idle(300);
        close(a);
        TextView line = a.findViewById(R.id.verticalScrollText), read = a.findViewById(R.id.lightShowText);
        int colour = line.getCurrentTextColor();
        CharSequence highlighted = read.getText();
        idle(1000);
        assertEquals(colour, line.getCurrentTextColor());
        assertEquals(highlighted, read.getText());
        // The private mediaPlayer field is read by reflection, and END is the shadow's state after
        // the player has been released.
        MediaPlayer clip = ReflectionHelpers.getField(a, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
    }

    @Test
    public void audioPlayerReportsEachStateToItsListener() throws Exception {
        File wav = new File(app.getCacheDir(), "hint.wav");
        // The duration comes from Rig's media info provider, which returns 1000 ms for every
        // source, not from these 44 bytes.
        Files.write(wav.toPath(), new byte[44]);
        List<Integer> heard = new ArrayList<>();
        AudioPlayerManager m = AudioPlayerManager.getInstance();
        AudioPlayerOptions o = new AudioPlayerOptions();
        o.setPlayerId("hint");
        o.setSrc(wav.getPath());
        m.loadMedia(o, (status, options) -> {
            // A status is added only when it differs from the last one heard, so repeated progress
            // reports with the same status count once.
            if (heard.isEmpty() || heard.get(heard.size() - 1) != status) heard.add(status);
        });
        // idle(0) runs only the work already posted, which lets preparation report its states.
        idle(0);
        m.play("hint");
        waitFor("playing", () -> m.isPlaying("hint"), 5000);
        m.pause("hint");
        // A seek while paused updates the options' currentTime, which is checked after the posted
        // work runs.
        m.seekTo("hint", 900);
        idle(0);
        assertEquals(900, m.getPlayerOptions("hint").getCurrentTime().intValue());
        m.play("hint");
        // From 900 ms, the clip has about 100 ms of looper time left before it ends.
        waitFor("the end", () -> heard.contains(AudioPlayerConstants.STATUS_ENDED), 5000);
        // o is the options object passed to loadMedia, and these checks show the player writes
        // duration and position back into it.
        assertEquals(1000, o.getDuration().intValue());
        assertEquals(1000, o.getCurrentTime().intValue());
        // loading the track again under its id releases the player it had
        LightAudioPlayer first = m.getPlayer("hint");
        // This second listener ignores everything, so only the first listener ever appends to
        // heard.
        m.loadMedia(o, (status, options) -> {
        });
        idle(0);
        assertNotSame(first, m.getPlayer("hint"));
        m.release("hint");
        idle(0);
        assertNull(m.getPlayer("hint"));
        assertEquals(List.of(AudioPlayerConstants.STATUS_PREPARING, AudioPlayerConstants.STATUS_PREPAREDED, AudioPlayerConstants.STATUS_PLAYING,
                AudioPlayerConstants.STATUS_PAUSED, AudioPlayerConstants.STATUS_PLAYING, AudioPlayerConstants.STATUS_ENDED,
                AudioPlayerConstants.RELEASE_RESOURCE), heard);
    }
}
