/*
 * Demo screen that starts several text effects in onCreate. A handler message recolors one text
 * view every 200 ms. A custom auto-scrolling view cycles four lines and toasts the one tapped. A
 * static text gets keyword coloring plus an icon. A longer passage is highlighted and scrolled in
 * step with a bundled audio clip. A CountDownTimer as long as the clip drives that highlight,
 * reading the shared MediaPlayer on every tick, while nextQuestion advances a progress view held
 * in a layout container. onDestroy stops the message loop and the timer before it releases the
 * player.
 */
package com.wellebex.hcdrsdk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wellebex.hcdrsdk.component.textview.AutoScrollTextView;
import com.wellebex.hcdrsdk.component.view.CircleIndexView;
import com.wellebex.hcdrsdk.component.view.NumCircleProgressBarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScrollChangeTextColorActivity extends AppCompatActivity {

    private TextView textView;
    private AutoScrollTextView autoScrollTextView;
    private TextView hightLightShowText;
    private TextView lightShowText;
    private MediaPlayer mediaPlayer;
    private CountDownTimer countDownTimer;
    private ScrollView scrollView;

    private NumCircleProgressBarView numCircleProgressBarView;
    private LinearLayout numCircleProgressBarViewLayout;

    /**
     * Counter shared by onCreate, which starts it at 1, and nextQuestion, which adds 1 per call;
     * it is pushed into numCircleProgressBarView each time it changes.
     */
    int currentNum;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 gives the text a random color and then reposts itself every 200 ms, so the
            // loop keeps running until onDestroy removes message 0. nextInt(255)
            // yields each channel in 0..254.
            if(msg.what == 0){
                Random random = new Random();
                int red = random.nextInt(255);
                int green = random.nextInt(255);
                int blue = random.nextInt(255);
                int color = Color.rgb(red, green, blue);
                textView.setTextColor(color);
                handler.sendEmptyMessageDelayed(0,200);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroll_change_text_color);

        textView = this.findViewById(R.id.verticalScrollText);
        // A TextView marquee only runs while the view is selected, so this lets any marquee
        // ellipsizing set in the layout start moving.
        textView.setSelected(true);
        int color = Color.rgb(100, 100, 100);
        textView.setTextColor(color);
        // The gray set just above shows for the first 200 ms, and then the handler loop takes
        // over.
        handler.sendEmptyMessageDelayed(0,200);

        List<String> textList = new ArrayList<>();
        textList.add("两个黄鹂鸣翠柳，");
        textList.add("一行白鹭上青天。");
        textList.add("窗含西岭千秋雪，");
        textList.add("门泊东吴万里船。");

        autoScrollTextView = this.findViewById(R.id.autoScrollText);
        autoScrollTextView.setText(textList.get(0));
        autoScrollTextView.setList(textList);
        autoScrollTextView.startScroll();

        autoScrollTextView.setClickLisener(new AutoScrollTextView.ItemClickLisener() {
            @Override
            public void onClick(int index) {
                // The index passed to onClick is used directly on textList, so it has to fall
                // within its four entries.
                Toast.makeText(getApplicationContext(), textList.get(index), Toast.LENGTH_SHORT).show();
            }});

        hightLightShowText = this.findViewById(R.id.hightLightShowText);
        String content = "一二三四五六七八九十   ";
        String keywords = "一二三";
        keywordsLightShow(content,keywords,hightLightShowText);

        // The clip comes from the app's raw resources through an android.resource URI and is
        // prepared synchronously, so getDuration is known when the timer below is built.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.test_speechcraft));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();

        long interval = 100;

        // Runs for the clip's length in milliseconds and ticks every 100 ms. Each tick works from
        // the player's current position instead of counting ticks, so missed ticks do not shift
        // the highlight.
        countDownTimer = new CountDownTimer(mediaPlayer.getDuration(), interval) {
            private String content = "1、本人/机构仔细阅读资产管理业务相关法律文件和其他文件，充分理解相关权利、义务、本计划运作方式及风险收益特征，愿意承担由上述风险引致的全部后果。";

            @Override
            public void onTick(long ms) {
                System.out.println("CurrentPosition=" + mediaPlayer.getCurrentPosition());

                lightShowText = ScrollChangeTextColorActivity.this.findViewById(R.id.lightShowText);

                SpannableString styledText = new SpannableString(content);

                // The highlighted prefix grows in proportion to playback, and integer division
                // floors it. For example, a 70-character text at 3000 ms of a 10000 ms clip gives
                // 70*3000/10000 = 21, so characters 0 to 20 are colored.
                int contentIndex = (content.length()*mediaPlayer.getCurrentPosition())/mediaPlayer.getDuration();

                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2196F3")), 0, contentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lightShowText.setText(styledText);

                scrollView = ScrollChangeTextColorActivity.this.findViewById(R.id.myScrollView);
                if(null != scrollView){
                    // Posting defers the scroll until the view has laid out the text just set, so
                    // both heights reflect the new content.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("ScrollViewHeight=" + scrollView.getHeight());
                            System.out.println("LightShowTextViewHeight=" + lightShowText.getHeight());
                            int lightShowTViewHeight = lightShowText.getHeight();
                            int scrollViewHeight = scrollView.getHeight();
                            int Y = 0;
                            // The text scrolls only when it is taller than the scroll view, and
                            // the range it can move is scaled by playback. For example, 1500 px of
                            // text in a 500 px view at 5000 of 10000 ms gives Y = 1000*5000/10000
                            // = 500; when the text fits, Y stays 0.
                            if(lightShowTViewHeight > scrollViewHeight){
                                Y = ((lightShowText.getHeight() - scrollView.getHeight())*mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration();
                            }
                            scrollView.scrollTo(0, Y);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                System.out.println("Duration="+mediaPlayer.getDuration());
            }
        }.start();

        currentNum = 1;
        numCircleProgressBarViewLayout = this.findViewById(R.id.numCircleProgressBarViewLayout);
        numCircleProgressBarView = new NumCircleProgressBarView(this);
        numCircleProgressBarView.setCurrentNum(currentNum);
        numCircleProgressBarView.setTotalNum(19);
        numCircleProgressBarView.setLineNum(5);
        numCircleProgressBarView.setRadius(45);
        numCircleProgressBarView.setSpace(10);
        numCircleProgressBarView.invalidate();
        numCircleProgressBarViewLayout.addView(numCircleProgressBarView);
        numCircleProgressBarViewLayout.setVisibility(View.VISIBLE);

        CircleIndexView circleIndexView = findViewById(R.id.circle_index_view);
        circleIndexView.updateIndex(80);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order matters here. Removing message 0 stops the handler from recoloring a destroyed
        // view, and cancelling the timer before release keeps onTick from querying a released
        // player.
        handler.removeMessages(0);
        countDownTimer.cancel();
        mediaPlayer.release();
    }

    /**
     * Colors every match of keywords, compiled as a regular expression, and then lays an icon
     * sized to one line height over the last character of content. With the demo input of ten
     * characters plus three spaces, "一二三" is colored over 0 to 3, and the icon covers index 12,
     * one of the trailing spaces. Content must be non-empty for the icon range to be valid.
     */
    public void keywordsLightShow(String content, String keywords, TextView textView){
        Drawable drawable = getResources().getDrawable(R.drawable.img_common_green_yes);//获取图片资源
        drawable.setBounds(0, 0, textView.getLineHeight(), textView.getLineHeight());
        ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);//创建一个ImageSpan
        SpannableString styledText = new SpannableString(content);
        Pattern pattern = Pattern.compile(keywords);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF03A9F4")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        styledText.setSpan(imageSpan,content.length()-1,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styledText);
    }

    /**
     * Increments the counter with no upper bound and pushes it to the existing progress view, then
     * removes it from the container and adds it back so it is laid out again.
     */
    public void nextQuestion(View view){
        currentNum = currentNum +1;
        numCircleProgressBarViewLayout = this.findViewById(R.id.numCircleProgressBarViewLayout);
        numCircleProgressBarView.setCurrentNum(currentNum);
        numCircleProgressBarView.invalidate();
        numCircleProgressBarViewLayout.removeAllViews();
        numCircleProgressBarViewLayout.addView(numCircleProgressBarView);
    }

}
