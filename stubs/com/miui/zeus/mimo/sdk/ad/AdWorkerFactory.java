// Stand-in for the ad SDK's worker factory (an ad service, not rebuilt here).
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String code, AdType type) {
        return new PlaceholderAdWorker(context, null, null, type, code);
    }

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new PlaceholderAdWorker(context, container, listener, type, null);
    }
}
