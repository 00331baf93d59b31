/*
 * Initializes process-wide SDKs before any activity starts: MultiDex, then HyDJ with a callback
 * that only logs, then the ad SDK with the app id from AdCode and the key and token constants.
 * MainActivity later calls HyDJ.getInstance() and creates ad workers, both after this onCreate has
 * run. onTerminate passes termination on to HyDJ.
 */
package com.welvirio.puzzle.mi;

import android.app.Application;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.welvirio.puzzle.mi.sdk.AdCode;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;

public class MainApplication extends Application {
    private static final String TAG = "MainApplication";
    private static final String APP_KEY = "fake_app_key";
    private static final String APP_TOKEN = "fake_app_token";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "MainApplication onCreate()");
        MultiDex.install(this);
        HyDJ.init(this, "YOUR_APP_ID", "YOUR_APP_KEY", new InitCallback() {
            @Override
            public void onInitCompleted() {
                Log.i(TAG, " init completed.");
            }

            @Override
            public void onInitFail(String s) {
                Log.i(TAG, " init fail. " + s);
            }
        });
        // The result of init is only logged; MainActivity still creates ad workers later whether
        // or not it succeeded.
        MimoSdk.init(this, AdCode.app_id, APP_KEY, APP_TOKEN, new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                Log.i("yy", "sdk初始化成功");
            }

            @Override
            public void onSdkInitFailed() {
                Log.i("yy", "sdk初始化失败");
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HyDJ.getInstance().onTerminate(this);
    }
}
