// Stand-in for the game-center SDK (a sign-in and billing service, not rebuilt here): init succeeds,
// and what the app tells it is logged.
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class HyDJ {
    private static final String TAG = "HyDJ";
    private static final HyDJ instance = new HyDJ();

    public static void init(Context context, String appId, String appKey, InitCallback callback) {
        Log.i(TAG, "init " + appId);
        callback.onInitCompleted();
    }

    public static HyDJ getInstance() {
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate " + activity.getClass().getSimpleName());
    }

    public void onTerminate(Context context) {
        Log.i(TAG, "onTerminate");
    }
}
