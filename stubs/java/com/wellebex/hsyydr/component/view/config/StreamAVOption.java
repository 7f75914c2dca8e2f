// Stand-in for com.wellebex.hsyydr.component.view.config.StreamAVOption (camera live-stream library, not served here).
package com.wellebex.hsyydr.component.view.config;

public class StreamAVOption {
    /** rtmp://host:port/app/name */
    public String streamUrl;
}
