// Stand-in for com.wellebex.hsyydr.listener.RESScreenShotListener (camera live-stream library, not served here).
// Called on the main thread.
package com.wellebex.hsyydr.listener;

import android.graphics.Bitmap;

public interface RESScreenShotListener {
    void onScreenShotResult(Bitmap bitmap);
}
