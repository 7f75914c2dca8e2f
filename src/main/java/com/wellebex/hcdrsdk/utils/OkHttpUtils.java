/*
 * Provides two lazily created OkHttp clients: a general one, and one with longer write and read
 * timeouts for face AI uploads. Each is built once under double-checked locking on the class.
 * postAsyn sends a POST through the general client and forwards the outcome to a MyNetCall on
 * OkHttp's callback thread.
 */
package com.wellebex.hcdrsdk.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 共享的 OkHttp 客户端；人脸AI接口（上传图片）另用超时更长的客户端
 */
public class OkHttpUtils {
    /**
     * Content type for JSON request bodies.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile makes a fully built instance visible to threads that skip the lock.
     */
    private static volatile OkHttpUtils instance;
    private static volatile OkHttpClient faceAiOkHttpClient;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        // 10 s connect, 10 s write and 30 s read timeouts.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils();
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static OkHttpClient getFaceAiOkHttpClient() {
        if (faceAiOkHttpClient == null) {
            synchronized (OkHttpUtils.class) {
                if (faceAiOkHttpClient == null) {
                    // Larger write and read timeouts (30 s and 60 s) allow for large uploads and
                    // slow replies.
                    faceAiOkHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return faceAiOkHttpClient;
    }

    /**
     * 异步 POST，结果在 OkHttp 的线程回调
     */
    public void postAsyn(String url, RequestBody body, final MyNetCall myNetCall) {
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called for transport failures such as timeouts or no connection; HTTP error
                // statuses still arrive through success.
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is passed on unclosed, so success must read or close it; an
                // IOException that success throws propagates back into OkHttp.
                myNetCall.success(call, response);
            }
        });
    }

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
