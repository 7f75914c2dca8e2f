// Stand-in for the 双录 backend (token, scripts, speech recognition, face AI, video storage) and its live-stream
// ingest, as the SDK's client code reads them: HTTP on 127.0.0.1:18080, ingest TCP on
// 127.0.0.1:18081, product data from stubs/backend/products.json. Run alone from the project folder:
//   mvn -q -B test-compile && java -cp target/test-classes:$(find ~/.m2 -name gson-2.10.1.jar) stubs.backend.Backend
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class Backend {
    public static final int HTTP_PORT = 18080;
    public static final int INGEST_PORT = 18081;
    private static final String PREFIX = "/cwdr/1.0.0/";
    private static final Path VIDEOS = Paths.get(System.getProperty("user.dir"), "target", "backend", "videos").toAbsolutePath();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    // token -> orderId
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static JsonObject products;
    private static HttpServer http;
    private static ServerSocket ingest;
    private static ExecutorService pool;

    /** 订单状态：open = 正在推流的连接数，stopped = 已调用 stop_hcdr */
    private static class Order {
        volatile String drStatus;
        int open;
        boolean stopped;
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized void start() {
        if (http != null) return;
        try {
            products = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("backend.data",
                    System.getProperty("user.dir") + "/stubs/backend/products.json")))).getAsJsonObject();
            InetAddress lo = InetAddress.getLoopbackAddress();
            HttpServer h;
            try {
                h = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0);
            } catch (BindException e) {
                return; // 已有一个实例在本机提供服务
            }
            ServerSocket s;
            try {
                s = new ServerSocket(INGEST_PORT, 50, lo);
            } catch (IOException e) {
                h.stop(0);
                throw e;
            }
            Files.createDirectories(VIDEOS);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            h.createContext("/", Backend::handle);
            h.setExecutor(pool);
            h.start();
            http = h;
            ingest = s;
            pool.execute(() -> {
                while (!s.isClosed()) {
                    try {
                        Socket c = s.accept();
                        pool.execute(() -> ingest(c));
                    } catch (IOException ignored) {
                    }
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        try {
            ingest.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        http = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (http == null) {
            System.out.println("backend already running on 127.0.0.1:" + HTTP_PORT);
            return;
        }
        System.out.println("backend http://127.0.0.1:" + HTTP_PORT + "  ingest tcp://127.0.0.1:" + INGEST_PORT + "  videos " + VIDEOS);
        Thread.currentThread().join();
    }

    /** 推流接入：首行为推流地址（末段是 orderId），其后的字节追加到该订单的视频 */
    private static void ingest(Socket c) {
        try (c; InputStream in = new BufferedInputStream(c.getInputStream())) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != '\n'; line.write(b)) {
                if (b < 0 || line.size() > 2048) return;
            }
            String url = line.toString(StandardCharsets.UTF_8).trim();
            String id = url.substring(url.lastIndexOf('/') + 1);
            Order o = orders.get(id);
            if (o == null) return;
            synchronized (o) {
                reset(id, o);
                o.open++;
            }
            try (OutputStream out = Files.newOutputStream(VIDEOS.resolve(id + ".part"), StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                in.transferTo(out);
            } finally {
                synchronized (o) {
                    o.open--;
                    finish(id, o);
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** 已结束的订单重新录制时，丢弃上一次的视频 */
    private static void reset(String id, Order o) throws IOException {
        if (o.stopped && o.open == 0) {
            o.stopped = false;
            Files.deleteIfExists(VIDEOS.resolve(id + ".flv"));
            Files.deleteIfExists(VIDEOS.resolve(id + ".part"));
        }
    }

    /** stop_hcdr 之后、推流连接全部关闭时，收到的字节成为视频文件 */
    private static void finish(String id, Order o) throws IOException {
        Path part = VIDEOS.resolve(id + ".part");
        if (o.stopped && o.open == 0 && Files.exists(part)) {
            Files.move(part, VIDEOS.resolve(id + ".flv"), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith(PREFIX)) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String api = path.substring(PREFIX.length());
            if (!api.equals("hcdr-server/hcdr_biz/oauth2_token")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("Bearer ") || !tokens.containsKey(auth.substring(7))) {
                    reply(ex, 401, "401", "token无效", null);
                    return;
                }
            }
            JsonElement data;
            try {
                JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (!body.isJsonObject()) throw new Fail("1000", "请求体不是JSON对象");
                data = call(api, body.getAsJsonObject());
            } catch (Fail f) {
                reply(ex, 200, f.code, f.getMessage(), null);
                return;
            } catch (RuntimeException e) {
                reply(ex, 200, "1000", "请求格式错误：" + e.getMessage(), null);
                return;
            }
            if (data == null) send(ex, 404, "text/plain", new byte[0]);
            else reply(ex, 200, "0000", "成功", data);
        } finally {
            ex.close();
        }
    }

    private static JsonElement call(String api, JsonObject b) throws IOException {
        String orderId = s(b, "orderId");
        if (s(b, "orgCode").isEmpty() || !orderId.matches("[A-Za-z0-9_-]{1,64}")) {
            throw new Fail("1001", "orgCode或orderId无效");
        }
        if (api.equals("hcdr-server/hcdr_biz/oauth2_token")) {
            product(b);
            Order o = orders.computeIfAbsent(orderId, k -> new Order());
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, orderId);
            JsonObject d = obj("appAccessToken", token);
            d.addProperty("drStatus", o.drStatus);
            return d;
        }
        Order o = orders.get(orderId);
        if (o == null) throw new Fail("1003", "订单不存在");
        switch (api) {
            case "hcdr-server/hcdr_biz/get_speechcraft_audio_risk_list": {
                String type = s(b, "speechCraftType");
                JsonArray list = new JsonArray();
                for (JsonElement e : product(b).getAsJsonArray("speechCraftList")) {
                    if (type.isEmpty() || type.equals(s(e.getAsJsonObject(), "speechCraftType"))) list.add(e);
                }
                return obj("speechCraftList", list);
            }
            case "hcdr-hqa-server/media_inspection/get_hqa_config":
                return obj("hqaConfigList", product(b).get("hqaConfigList"));
            case "hcdr-hqa-server/media_inspection/get_hqa_score_rule": {
                JsonObject p = product(b), d = new JsonObject();
                for (String k : List.of("maxScore", "minScore", "drRuleList")) d.add(k, p.get(k));
                return d;
            }
            case "hcdr-server/hcdr_biz/get_stream_info":
                // The address has the rtmp scheme, but the ingest port performs no RTMP handshake.
                // It reads only a first line naming the address, then appends every later byte
                // unchanged to the order's .part file, which becomes the .flv whatever those bytes
                // are.
                return obj("streamUrl", "rtmp://127.0.0.1:" + INGEST_PORT + "/live/" + orderId);
            case "hcdr-hqa-server/face_identify/myself_identity_verification":
                // Only the form of the input is checked: a non-empty name, an ID number whose GB
                // 11643 check character matches, and a picture that ImageIO can decode. No
                // identity register is queried and no face is looked at, so any input of that form
                // gives isMyself "1".
                return obj("isMyself", !s(b, "custName").isEmpty() && idNoValid(s(b, "idNo")) && image(s(b, "myselfPicStr")) ? "1" : "0");
            case "hcdr-server/hcdr_biz/start_hcdr":
                synchronized (o) {
                    reset(orderId, o);
                    o.drStatus = "0";
                }
                return obj("orderId", orderId);
            case "hcdr-server/hcdr_biz/get_speechcraft_audio_risk_result": {
                JsonObject item = null;
                for (JsonElement e : product(b).getAsJsonArray("speechCraftList")) {
                    if (s(b, "speechCraftId").equals(s(e.getAsJsonObject(), "speechCraftId"))) item = e.getAsJsonObject();
                }
                if (item == null) throw new Fail("1004", "话术不存在");
                // Recognition ignores what the audio says. Any speechCraftAudio that decodes to at
                // least one byte counts as recognised (result 1). The text comes from the item's
                // keyword, not the audio: for a keyword "k|yes=1,ok=2" the text is "yesok". A
                // keyword with no '|' gives empty text.
                boolean ok = decode(s(b, "speechCraftAudio")).length > 0;
                // 识别出的文字：关键字中 '|' 之后的选项词
                StringBuilder text = new StringBuilder();
                String[] kw = s(item, "speechCraftKeyword").split("\\|");
                if (ok && kw.length > 1) for (String k : kw[1].split(",")) text.append(k.split("=")[0]);
                JsonObject d = obj("speechCraftResult", ok ? 1 : 0);
                d.addProperty("speechCraftText", text.toString());
                return d;
            }
            // The three face checks below only test whether each picture string decodes to an
            // image ImageIO can read. No face is detected or compared, so any readable image
            // counts as in frame, the same person and living, and an unreadable one fails all
            // three.
            case "hcdr-hqa-server/face_identify/face_out_of_screen":
                return obj("faceOutOfScreen", image(s(b, "curPicStr")) ? 0 : 1);
            case "hcdr-hqa-server/face_identify/face_compare":
                return obj("isSamePerson", image(s(b, "myselfPicStr")) && image(s(b, "curPicStr")) ? 1 : 0);
            case "hcdr-hqa-server/face_identify/living_thing_check":
                return obj("isLivingThing", image(s(b, "curPicStr")) ? 1 : 0);
            case "hcdr-hqa-server/media_inspection/upload_hqa_doing_score":
                if (!b.has("drScoreCollect") || !b.has("drScoreDetailList")) throw new Fail("1001", "评分数据缺失");
                return obj("orderId", orderId);
            case "hcdr-server/hcdr_biz/stop_hcdr":
                synchronized (o) {
                    o.stopped = true;
                    finish(orderId, o);
                }
                return obj("orderId", orderId);
            case "hcdr-server/hcdr_biz/get_dr_video_storage_info":
                return video(orderId, o);
            case "hcdr-server/hcdr_biz/download_video": {
                JsonObject d = video(orderId, o);
                if (!"0".equals(s(d, "videoState"))) throw new Fail("1005", "视频未生成");
                return d;
            }
            case "hcdr-server/hcdr_biz/notice_dr_complete": {
                boolean ok = "1".equals(s(b, "isOwner")) && "0".equals(s(video(orderId, o), "videoState"));
                if (ok) o.drStatus = "1";
                return obj("noticeResult", ok ? 1 : 0);
            }
            default:
                return null;
        }
    }

    /** videoState："0" 已生成，"1" 生成中，"2" 已结束但没有收到推流 */
    private static JsonObject video(String id, Order o) {
        synchronized (o) {
            Path v = VIDEOS.resolve(id + ".flv");
            boolean done = o.stopped && o.open == 0, ready = done && v.toFile().length() > 0;
            JsonObject d = obj("videoState", ready ? "0" : done ? "2" : "1");
            if (ready) {
                d.addProperty("videoUrl", "http://127.0.0.1:" + HTTP_PORT + "/videos/" + v.getFileName());
                d.addProperty("storagePath", v.toString());
                d.addProperty("fileSize", v.toFile().length());
            }
            return d;
        }
    }

    private static void get(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path v = VIDEOS.resolve(name);
        if (path.equals("/videos/" + name) && name.matches("[A-Za-z0-9_-]+\\.flv") && Files.exists(v)) {
            send(ex, 200, "video/x-flv", Files.readAllBytes(v));
        } else if (path.equals("/audio/" + name) && name.endsWith(".wav")) {
            // 话术音频的替身：1 秒静音（16 kHz、16 位、单声道）
            ByteBuffer w = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN);
            w.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(32000);
            send(ex, 200, "audio/wav", w.array());
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static JsonObject product(JsonObject b) {
        JsonElement p = products.get(s(b, "productCode"));
        if (p == null) throw new Fail("1002", "产品不存在：" + s(b, "productCode"));
        return p.getAsJsonObject();
    }

    /** GB 11643 公民身份号码：17 位本体码 + 校验码 */
    private static boolean idNoValid(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static boolean image(String base64) {
        byte[] bytes = decode(base64);
        try {
            return bytes.length > 0 && ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    private static void reply(HttpExchange ex, int status, String code, String msg, JsonElement data) throws IOException {
        JsonObject o = obj("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
