/*
 * Blocking form-POST client, shared through one static instance. post encodes the map into a
 * URL-encoded UTF-8 body, sends it, and reads the whole response into memory before handing it to
 * the listener. Errors are logged with the URL before onFail is called.
 */
package com.xxx.sdk.core.http;

import com.xxx.sdk.core.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    /** Form-encoded POST in the calling thread; HTTP 200 gives onSuccess(body), anything else onFail(). */
    public void post(String url, Map<?, ?> params, IHttpClientListener listener) {
        String body;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<?, ?> e : params.entrySet()) {
                // Entries with a null value are left out; a null key becomes the text "null"
                // through String.valueOf.
                if (e.getValue() == null) continue;
                // An ampersand goes before every pair but the first, so {a=1, b=x y} gives
                // a=1&b=x+y, in the map's iteration order.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 10 s to connect and 15 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // try-with-resources closes the request stream before the response is requested.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes such as 201 or 204, takes the
            // failure path.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("XSDK", "http " + conn.getResponseCode() + " from " + url);
                conn.disconnect();
                listener.onFail();
                return;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                // Reads in 4 KB chunks until read returns -1.
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            conn.disconnect();
            body = buf.toString("UTF-8");
        } catch (Exception e) {
            Log.e("XSDK", "http post failed: " + url, e);
            listener.onFail();
            return;
        }
        // onSuccess is called outside the try, so an exception thrown by the listener reaches the
        // caller rather than becoming onFail.
        listener.onSuccess(body);
    }
}
