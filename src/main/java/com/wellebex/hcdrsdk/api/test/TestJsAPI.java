/*
 * Gives page script one method that shows the passed text as a long toast on the stored context.
 */
package com.wellebex.hcdrsdk.api.test;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class TestJsAPI {

    Context context;
    public TestJsAPI(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(String param) {
        Toast.makeText(context, param, Toast.LENGTH_LONG).show();
    }

}
