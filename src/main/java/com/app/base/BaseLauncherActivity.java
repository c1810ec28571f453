/*
 * Launcher base that polls until the runtime data reports OAID retrieval finished, then calls
 * navigateToMain.
 */
package com.app.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.app.module.BaseRuntimeData;

/**
 * 启动页父类，等待OAID获取完成后再继续
 */
public abstract class BaseLauncherActivity extends BaseActivity {

    /**
     * 轮询检查OAID是否获取完成，间隔50毫秒
     */
    public int pollMessageId = 1;
    public Handler pollHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (BaseRuntimeData.getInstance().isOaidFinish()) {
                navigateToMain();
            } else {
                // Each message checks the flag and reposts itself after 50 ms until the flag is
                // set. Polling starts once a message with pollMessageId is sent to this handler.
                pollHandler.sendEmptyMessageDelayed(pollMessageId, 50);
            }
        }
    };

    public abstract void navigateToMain();
}
