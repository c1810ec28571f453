/*
 * Turns a method, url, optional headers and parameters into one HttpURLConnection call and a
 * Gson-parsed object of the requested class. Every public request method funnels into execute. The
 * synchronous ones call it directly; the asynchronous ones go through enqueue, which runs it on
 * the daemon pool and posts the result to the main looper. buildUrl, toAscii and encodeParams
 * assemble the query and body. The shared HttpConfig supplies the common parameters, the debug
 * switch and the log tag, so replacing it with setDefaultConfig changes every later request.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.net.NameValuePair;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.util.Logger;

/**
 * 网络请求客户端（HttpURLConnection + Gson）
 * <p>
 * 每个请求都带上配置里的公共参数（追加在地址的查询串里）。GET 的请求参数也追加在查询串里，POST 的请求参数以
 * application/x-www-form-urlencoded 表单发送；值为 null 的参数不发送。返回的 JSON 按字段名读入结果类。
 * <p>
 * 异步方法在后台线程请求，结果回到主线程的 PayCallback.onResult；同步方法（getSync、postSync）在调用线程请求并直接
 * 返回结果，不能在主线程调用。没有网络、服务器出错（非 2xx）或返回的不是 JSON 时，结果为 null。
 */
public class HttpClient {

    /**
     * Milliseconds: 15 s to connect and 20 s between reads. A request that goes past either ends
     * in execute's catch block and yields null.
     */
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 20000;

    public static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * 默认配置（公共参数等），RuntimeData.initHttp 设置
     */
    public HttpConfig config = new HttpConfig();

    /**
     * Gson instances are thread-safe, so this one is shared by concurrent requests on the pool.
     */
    public final Gson gson = new Gson();

    /**
     * 后台请求线程
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Daemon threads, so an unfinished request does not keep the process alive; the cached
            // pool makes threads as needed and reuses idle ones.
            Thread thread = new Thread(runnable, "HttpClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Replaces the whole config object; common parameters added to the old one do not carry over.
     */
    public void setDefaultConfig(HttpConfig config) {
        this.config = config;
    }

    public HttpConfig getRequestConfig() {
        return config;
    }

    /**
     * 公共参数
     */
    public List<NameValuePair> getRequestParams() {
        // Hands out the config's live list, not a copy, so changes made through it affect later
        // requests.
        return config.getCommonParams();
    }

    /**
     * 会话信息（getSid）
     */
    public HttpConfig getSession() {
        // The same object getRequestConfig returns, reached here for its getSid.
        return config;
    }

    /**
     * 设置公共参数，同名的替换
     */
    public void putCommonParam(String name, String value) {
        config.addCommonParam(name, value);
    }

    // ---------------- 异步请求：结果在主线程回调 ----------------

    public <T> void get(Class<T> cls, String url, PayCallback<T> callback) {
        enqueue(cls, "GET", url, null, null, callback);
    }

    /**
     * @param params 追加到查询串的参数，可为 null
     * @param flag   调用方都传 false，没有额外作用
     */
    public <T> void getWithParams(Class<T> cls, String url, List<NameValuePair> params, PayCallback<T> callback, boolean flag) {
        // flag is ignored; this is the same GET as any other with params.
        enqueue(cls, "GET", url, null, params, callback);
    }

    public <T> void post(Class<T> cls, String url, List<NameValuePair> params, PayCallback<T> callback) {
        enqueue(cls, "POST", url, null, params, callback);
    }

    public <T> void postWithParams(Class<T> cls, String url, List<NameValuePair> params, PayCallback<T> callback) {
        enqueue(cls, "POST", url, null, params, callback);
    }

    /**
     * @param headers 请求头，可为 null
     * @param flag    调用方都传 false，没有额外作用
     */
    public <T> void postWithParams(Class<T> cls, String url, List<NameValuePair> headers, List<NameValuePair> params, PayCallback<T> callback, boolean flag) {
        enqueue(cls, "POST", url, headers, params, callback);
    }

    public <T> void postWithHeaders(Class<T> cls, String url, List<NameValuePair> headers, List<NameValuePair> params, PayCallback<T> callback) {
        enqueue(cls, "POST", url, headers, params, callback);
    }

    /**
     * 以 POST 发送，params 可为 null（只带公共参数）
     */
    public <T> void request(Class<T> cls, String url, List<NameValuePair> params, PayCallback<T> callback) {
        enqueue(cls, "POST", url, null, params, callback);
    }

    public <T> void request(Class<T> cls, String url, PayCallback<T> callback) {
        enqueue(cls, "POST", url, null, null, callback);
    }

    // ---------------- 同步请求：在调用线程执行 ----------------

    public <T> T getSync(Class<T> cls, String url) {
        // Runs execute on the calling thread, so the caller waits through the whole round trip, up
        // to the connect and read timeouts.
        return execute(cls, "GET", url, null, null);
    }

    public <T> T getSync(Class<T> cls, String url, List<NameValuePair> params) {
        return execute(cls, "GET", url, null, params);
    }

    public <T> T postSync(Class<T> cls, String url, List<NameValuePair> params) {
        return execute(cls, "POST", url, null, params);
    }

    /**
     * 在后台线程请求，再把结果交给主线程的 callback（callback 为 null 时不回调）
     */
    public <T> void enqueue(final Class<T> cls, final String method, final String url, final List<NameValuePair> headers,
                            final List<NameValuePair> params, final PayCallback<T> callback) {
        // The request runs on a pool thread; a null callback still sends the request, and only the
        // result is dropped.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = execute(cls, method, url, headers, params);
                if (callback == null) {
                    return;
                }
                // Posting through a Handler on the main looper moves onResult onto the main
                // thread, so callers may touch views there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * 执行一个请求并把返回的 JSON 读成 cls；失败时返回 null
     */
    public <T> T execute(Class<T> cls, String method, String url, List<NameValuePair> headers, List<NameValuePair> params) {
        // Only the exact string POST sends a body; for other methods the params go into the query
        // string.
        boolean post = "POST".equals(method);
        HttpURLConnection connection = null;
        // Set before the try so the error log still names the raw url when buildUrl itself throws,
        // for example on a null url.
        String fullUrl = url;
        try {
            // For POST the extra params are left out of the url because they go in the body, but
            // the common parameters are still appended to the query either way.
            fullUrl = buildUrl(url, post ? null : params);
            connection = (HttpURLConnection) new URL(fullUrl).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Headers with a null value are skipped rather than sent empty.
            if (headers != null) {
                for (NameValuePair header : headers) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getName(), header.getValue());
                    }
                }
            }
            if (post) {
                // encodeParams of null gives an empty string, so a POST without params sends a
                // zero-length body.
                byte[] body = encodeParams(params).getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                // The stream is closed in finally so a failed write does not leave it open; the
                // outer catch still turns the error into null.
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // getResponseCode sends the request and waits for the status. Any status outside 200
            // to 299 returns null without reading the body.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Logger.logErrorWithTag(config.getTagName(), method + " " + fullUrl + " 失败 状态码:" + code);
                return null;
            }
            String text = readText(connection.getInputStream());
            log(method + " " + fullUrl + " 返回:" + text);
            // Gson maps JSON fields onto cls by name; malformed JSON throws and lands in the catch
            // below, giving null.
            return gson.fromJson(text, cls);
        } catch (Exception e) {
            // 没有网络、超时、地址错误或 JSON 解析失败
            Logger.logErrorWithTag(config.getTagName(), method + " " + fullUrl + " 出错:" + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path once a connection was opened: success, error status or
                // exception.
                connection.disconnect();
            }
        }
    }

    /**
     * 地址加上 extraParams 和公共参数（公共参数在 config.enabled 时加）
     */
    public String buildUrl(String url, List<NameValuePair> extraParams) {
        // Extra params come first and common parameters after them, so a name present in both
        // appears twice in the query.
        List<NameValuePair> all = new ArrayList<>();
        if (extraParams != null) {
            all.addAll(extraParams);
        }
        if (config.isEnabled()) {
            all.addAll(config.getCommonParams());
        }
        // Only characters the caller left unencoded are escaped; '%' and reserved characters pass
        // through, so an already-encoded url stays as it is.
        String result = toAscii(url);
        String query = encodeParams(all);
        // With nothing to add, the url comes back escaped but otherwise unchanged.
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        if (!result.contains("?")) {
            return result + "?" + query;
        }
        return (result.endsWith("?") || result.endsWith("&")) ? result + query : result + "&" + query;
    }

    /**
     * name=value&...，值按 UTF-8 编码；值为 null 的参数跳过
     */
    public static String encodeParams(List<NameValuePair> params) {
        StringBuilder builder = new StringBuilder();
        // A null entry or a null name is skipped too. The '&' goes in only before a pair that is
        // actually written, so skips leave no stray separators.
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (pair == null || pair.getName() == null || pair.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * 调用方拼在地址里的参数没有编码：把空格、控制字符和非 ASCII 字符（如中文）按 UTF-8 转成 %XX
     */
    public static String toAscii(String url) {
        StringBuilder builder = new StringBuilder();
        try {
            for (int i = 0; i < url.length(); ) {
                int codePoint = url.codePointAt(i);
                // Code points from 0 to 0x20 (controls and space) and from 0x7F up are escaped.
                // Walking by code point keeps a surrogate pair together, so such a character
                // becomes its four UTF-8 bytes.
                if (codePoint <= 0x20 || codePoint >= 0x7F) {
                    // URLEncoder writes a space as '+', so it is rewritten to %20: "a b" becomes
                    // a%20b, while 中 becomes %E4%B8%AD.
                    builder.append(URLEncoder.encode(new String(Character.toChars(codePoint)), "UTF-8").replace("+", "%20"));
                } else {
                    builder.appendCodePoint(codePoint);
                }
                i += Character.charCount(codePoint);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8, whatever charset the response
     * declares; the stream is closed even when reading fails.
     */
    public static String readText(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void log(String message) {
        // Full urls and response bodies reach the log only in debug mode, while failures in
        // execute are logged regardless.
        if (config.isDebug()) {
            Logger.logInfoWithTag(config.getTagName(), message);
        }
    }
}
