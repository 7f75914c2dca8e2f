/*
 * Demo screen with two buttons that each open a loading dialog and close it two seconds later. One
 * button uses the black-background helper and the other the white-background helper. Each click
 * stores its dialog in a field and posts message 1 with a 2000 ms delay to the shared handler.
 * When that message arrives, the handler passes both stored dialogs to their helpers' close
 * methods, whichever button was pressed.
 */
package com.wellebex.loading;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.wellebex.loading.dialog.DialogLoadingBlackBgHelper;
import com.wellebex.loading.dialog.DialogLoadingWhiteBgHelper;

public class MainActivity extends AppCompatActivity{

    private Button btn_show_weibo_loading;
    private Button btn_show_thrid_loading;
    private Dialog mDialog;
    private Dialog mWeiboDialog;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only code handled; both click listeners send it as their delayed
            // close.
            if (msg.what == 1) {
                //加载中耗时两秒
                DialogLoadingWhiteBgHelper.closeDialog(mDialog);
                DialogLoadingBlackBgHelper.closeDialog(mWeiboDialog);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btn_show_weibo_loading = findViewById(R.id.btn_show_weibo_loading);
        btn_show_weibo_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeiboDialog = DialogLoadingBlackBgHelper.createLoadingDialog(MainActivity.this, "加载中...");
                // Each click posts its own delayed message, so two clicks within two seconds
                // deliver two close messages.
                mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        });
        btn_show_thrid_loading = findViewById(R.id.btn_show_thrid_loading);
        btn_show_thrid_loading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog = DialogLoadingWhiteBgHelper.showWaitDialog(MainActivity.this, "加载中...",false,true);
                mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        });
    }


}
