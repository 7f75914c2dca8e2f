/*
 * Network checks built on the system ping command. getPingResult pings a host, parses packet loss
 * and average round-trip time from the output, and maps them to a PingQuality grade. dealWithUrl
 * and getPosition are string helpers for preparing URL text.
 */
package com.wellebex.hcdrsdk.utils.ping;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 调用系统 ping，按丢包率与平均延迟评定网络质量
 */
public class Ping {
    /**
     * Captures the loss percentage, for example 33.3 from "33.3% packet loss".
     */
    private static final Pattern LOSS = Pattern.compile("([\\d.]+)% packet loss");
    /**
     * Captures the second number after "min/avg/max", for example 20.2 from "rtt min/avg/max/mdev
     * = 10.1/20.2/30.3/4.0 ms".
     */
    private static final Pattern AVG = Pattern.compile("min/avg/max[^=]*=\\s*[\\d.]+/([\\d.]+)/");

    /**
     * 去掉路径部分，只保留 "协议://主机[:端口]"
     */
    public static String dealWithUrl(String url) {
        int start = url.indexOf("://");
        int slash = url.indexOf('/', start < 0 ? 0 : start + 3);
        return slash < 0 ? url : url.substring(0, slash);
    }

    /**
     * 第 n 个 ':' 的位置（从 1 计）；不足 n 个时返回 1
     */
    public static int getPosition(String str, int n) {
        int index = -1;
        for (int i = 0; i < n; i++) {
            index = str.indexOf(':', index + 1);
            if (index < 0) return 1;
        }
        return index + 1;
    }

    /**
     * ping 3 次（最多约 5 秒），没有任何回应为 QUALITY_DOWN
     */
    public static PingQuality getPingResult(String host) {
        String output;
        try {
            // Three echo requests with a 5 s deadline; stderr is merged, so error text also lands
            // in the output and fails the pattern match.
            Process process = new ProcessBuilder("ping", "-c", "3", "-w", "5", host).redirectErrorStream(true).start();
            // Stops a hung process after 7 s; whatever it printed is still read below.
            if (!process.waitFor(7, TimeUnit.SECONDS)) process.destroy();
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            output = out.toString();
        } catch (Exception e) {
            return PingQuality.QUALITY_DOWN;
        }
        Matcher loss = LOSS.matcher(output);
        Matcher avg = AVG.matcher(output);
        // Output without both statistics, such as for an unknown host, counts as down.
        if (!loss.find() || !avg.find()) return PingQuality.QUALITY_DOWN;
        float lossRate = Float.parseFloat(loss.group(1));
        float rtt = Float.parseFloat(avg.group(1));
        // Grades are checked from worst to best and the first match wins: loss 0 with 150 ms gives
        // GOOD, loss 10 with 50 ms gives POOR, and loss 0 with 80 ms gives EXCELLENT.
        if (lossRate >= 100) return PingQuality.QUALITY_DOWN;
        if (lossRate >= 50 || rtt > 1000) return PingQuality.QUALITY_VBAD;
        if (lossRate >= 20 || rtt > 500) return PingQuality.QUALITY_BAD;
        if (lossRate >= 5 || rtt > 200) return PingQuality.QUALITY_POOR;
        if (lossRate > 0 || rtt > 100) return PingQuality.QUALITY_GOOD;
        return PingQuality.QUALITY_EXCELLENT;
    }
}
