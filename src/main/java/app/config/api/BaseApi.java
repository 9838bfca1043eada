/*
 * Sends a form-encoded POST of a parameter map to baseUrl plus a path on a shared cached thread
 * pool, then hands the outcome to an OnHttpListener on the main thread. A 2xx status gives success
 * with the body. Any other status or an I/O failure gives fail with a code and a message; the
 * message is taken from the body's "msg" field, the HTTP status, or the exception text. baseUrl is
 * a mutable static read at each call, so changing it redirects later requests.
 */
package app.config.api;

import android.os.Handler;
import android.os.Looper;

import com.garbefen.topflowengine.impl.OnHttpListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 配置服务器请求：参数以表单 POST 到 baseUrl + path，在后台线程请求，在主线程回调
 */
public class BaseApi {

    /** 配置服务器地址 */
    public static String baseUrl = "http://localhost:8089";

    /**
     * Used for both connecting and reading, 10 s each.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void request(final String path, final Map<String, String> params, final OnHttpListener listener) {
        final String url = baseUrl + path;
        // Bound to the main Looper, so listener callbacks run on the main thread whichever thread
        // called request.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            int status;
            String body;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(formEncode(params).getBytes(StandardCharsets.UTF_8));
                }
                status = conn.getResponseCode();
                // For statuses from 400 up the body is on the error stream, which may be null; a
                // null stream gives an empty body.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                body = in == null ? "" : read(in);
                conn.disconnect();
            } catch (IOException e) {
                // -1 marks a failure with no HTTP status, such as a refused connection; the
                // exception text is passed on unchanged as the message.
                status = -1;
                body = e.toString();
            }
            final int code = status;
            final String text = body;
            main.post(() -> {
                // Only 2xx counts as success, so a 3xx the connection did not follow also goes to
                // fail. Example: 404 with body {"msg":"no app"} gives fail(404, "no app"); 500
                // with an HTML body gives fail(500, "HTTP 500").
                if (code >= 200 && code < 300) {
                    listener.success(text);
                } else {
                    listener.fail(code, code < 0 ? text : errorMsg(code, text));
                }
            });
        });
    }

    private static String formEncode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Joins pairs with '&' and encodes keys and values as UTF-8 in the map's iteration
            // order. A null value is sent empty, so {a:"x y", b:null} becomes a=x+y&b=.
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, ending the loop; try-with-resources closes the
            // stream even when reading throws.
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** 错误应答的说明：JSON 中的 msg，否则为 "HTTP 状态码" */
    private static String errorMsg(int code, String body) {
        try {
            return new JSONObject(body).getString("msg");
        } catch (Exception e) {
            return "HTTP " + code;
        }
    }
}
