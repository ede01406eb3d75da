/*
 * Stand-in for the xUtils HTTP client (not served by any registry): the members this project
 * calls, doing real HTTP with HttpURLConnection off the main thread and answering the callback
 * on the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CookieManager cookies;

    public void configCookieStore(CookieStore cookieStore) {
        cookies = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Returns nothing and only ever calls onSuccess or onFailure here. xUtils' send returns an
     * HttpHandler and also calls onStart and onLoading.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<String> info = new ResponseInfo<String>(request(method, url, params));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final HttpException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            URI uri = URI.create(url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (cookies != null) {
                for (Map.Entry<String, List<String>> cookie : cookies.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
                    for (String value : cookie.getValue()) {
                        connection.addRequestProperty(cookie.getKey(), value);
                    }
                }
            }
            byte[] body = null;
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (params.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", params.getContentType());
                }
                body = params.getBody();
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (cookies != null) {
                cookies.put(uri, connection.getHeaderFields());
            }
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            if (code >= 300) {
                throw new HttpException(code, text);
            }
            return text;
        } catch (IOException | IllegalArgumentException e) {
            throw new HttpException(0, e.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
