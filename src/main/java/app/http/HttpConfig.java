/*
 * Holds the settings HttpClient reads on each request: whether to append the common parameters,
 * whether to log responses, and the log tag. The common parameters live in a copy-on-write list. A
 * request iterating it on a background thread therefore never hits a concurrent modification while
 * the main thread updates a value.
 */
package app.http;

import android.text.TextUtils;

import com.app.net.NameValuePair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络请求配置：公共参数（每个请求都会带上）、调试日志开关和日志标签
 */
public class HttpConfig {

    /**
     * 是否给请求加上公共参数
     */
    public boolean enabled = true;

    /**
     * 调试状态：打印请求地址和返回内容
     */
    public boolean debug = false;

    /**
     * 日志标签
     */
    public String tagName = "http";

    /**
     * 公共参数；请求在后台线程读取，主线程可随时更新（如 sid、经纬度）
     */
    public final List<NameValuePair> commonParams = new CopyOnWriteArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * 添加公共参数；同名参数已存在时替换它的值
     */
    public synchronized void addCommonParam(String name, String value) {
        // Synchronized so two concurrent adds of a new name cannot both miss it and insert a
        // duplicate; a replaced pair keeps its place in the query.
        for (int i = 0; i < commonParams.size(); i++) {
            if (TextUtils.equals(commonParams.get(i).getName(), name)) {
                commonParams.set(i, new NameValuePair(name, value));
                return;
            }
        }
        commonParams.add(new NameValuePair(name, value));
    }

    public List<NameValuePair> getCommonParams() {
        return commonParams;
    }

    /**
     * 当前会话ID（公共参数 sid），没有时为 null
     */
    public String getSid() {
        // Returns the first sid found; one stored with a null value also gives null.
        for (NameValuePair pair : commonParams) {
            if (TextUtils.equals(pair.getName(), "sid")) {
                return pair.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "HttpConfig{enabled=" + enabled + ", debug=" + debug + ", commonParams=" + commonParams + "}";
    }
}
