// Stand-in for com.wellebex.hsyydr.listener.RESConnectionListener (camera live-stream library, not served here).
// Called on the streaming thread.
package com.wellebex.hsyydr.listener;

public interface RESConnectionListener {
    /** 0 connected, 1 failed */
    void onOpenConnectionResult(int result);

    void onWriteError(int errno);

    void onCloseConnectionResult(int result);
}
