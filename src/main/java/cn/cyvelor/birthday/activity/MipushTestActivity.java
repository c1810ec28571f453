/*
 * Takes a "client_url" from a push notification, hands it to LauncherActivity and closes itself.
 * The URL arrives in one of two ways. handleIntent reads it as a plain intent extra, both in
 * onCreate and again in onNewIntent. onMessage gets it inside the JSON "body" from the push SDK,
 * parses that with Gson into PushMessage and reads the URL from its extra map. Both paths end in
 * openClientUrl.
 */
package cn.cyvelor.birthday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.Logger;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.PushMessage;
import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.Map;

public class MipushTestActivity extends UmengNotifyClickActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        handleIntent();
        Logger.logInfo("MipushTestActivity onCreate");
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        final String body = intent.getStringExtra("body");
        Logger.logInfo("MipushTestActivity body:" + body);
        Gson gson = new Gson();
        final PushMessage msg = gson.fromJson(body, PushMessage.class);
        Map<String, String> extra = msg.getExtra();
        // A null or empty extra map ends the message with nothing opened.
        if (extra == null || extra.size() == 0) {
            return;
        }
        String clientUrl = extra.get("client_url");
        openClientUrl(clientUrl);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that handleIntent, which reads getIntent, sees the new extras
        // instead of those from creation.
        setIntent(intent);
        handleIntent();
    }

    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        final String clientUrl = intent.getStringExtra("client_url");
        openClientUrl(clientUrl);
        Logger.logInfo("MipushTestActivity handleIntent clientUrl:" + clientUrl);
    }

    public final void openClientUrl(String clientUrl) {
        Logger.logInfo("clientUrl:" + clientUrl);
        // A null or empty URL opens nothing and leaves this screen open; otherwise the URL is
        // repacked under the same key for LauncherActivity and this activity finishes.
        if (TextUtils.isEmpty(clientUrl)) {
            return;
        }
        Intent intent = new Intent(this, LauncherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("client_url", clientUrl);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
