// Stand-in for Umeng push (not served): a push message, its raw JSON and the key-value pairs under
// its "extra" object.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMessage {
    private final JSONObject raw;
    public Map<String, String> extra = new LinkedHashMap<>();

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject extras = raw.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
