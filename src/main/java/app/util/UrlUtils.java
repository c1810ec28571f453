/*
 * Builds query strings and attaches them to urls; appendSid goes through appendQuery, which relies
 * on buildQuery.
 */
package app.util;

import android.text.TextUtils;

import com.app.net.NameValuePair;

import java.net.URLEncoder;
import java.util.List;

public class UrlUtils {

    /**
     * Names are copied raw and values are URL-encoded as UTF-8, e.g. a=1 and b="x y" give
     * "a=1&b=x+y". Any failure, such as a null value, stops the loop and returns what was built so
     * far.
     */
    public static String buildQuery(List<NameValuePair> params) {
        StringBuffer newQueryBuffer = new StringBuffer();
        try {
            int index = 0;
            for (NameValuePair pair : params) {
                if (index > 0) {
                    newQueryBuffer.append("&");
                }
                newQueryBuffer.append(pair.getName()).append('=').append(URLEncoder.encode(pair.getValue(), "utf-8"));
                index++;
            }
        } catch (Exception ignore) {

        }
        return newQueryBuffer.toString();
    }

    public static String appendQuery(String url, List<NameValuePair> params) {
        // An empty or null url gives "" rather than a bare query.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String newQuery = buildQuery(params);
        String appendedUrl = url;
        // Uses "&" when the url already has "?", otherwise starts a query. Empty params still
        // leave the trailing separator.
        if (appendedUrl.contains("?")) {
            appendedUrl += "&";
        } else {
            appendedUrl += "?";
        }
        appendedUrl += newQuery;

        return appendedUrl;
    }

    /**
     * Appends sid as a query parameter, e.g. "a?x=1" with "s1" gives "a?x=1&sid=s1". An empty sid
     * leaves the url unchanged.
     */
    public static String appendSid(String url, String sid) {
        if (TextUtils.isEmpty(sid)) {
            return url;
        }
        List<NameValuePair> params = new java.util.ArrayList<>();
        params.add(new NameValuePair("sid", sid));
        return appendQuery(url, params);
    }
}
