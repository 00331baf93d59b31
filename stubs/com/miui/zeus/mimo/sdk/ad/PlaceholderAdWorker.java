// Stand-in for the ad SDK's ad workers (an ad service, not rebuilt here): a load with a code loads a
// placeholder ad (a recycled worker is released and fails to load); shown, a banner or interstitial is a solid box with "AD" on it, and a video plays through.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * One class serves banner, interstitial and reward-video workers, and it fetches nothing over the
 * network, unlike a real ad SDK. A load with a non-empty code on an unrecycled worker marks it
 * ready and reports one ad. Each show uses up that readiness: it either fires a video's
 * start-to-dismiss callbacks at once or adds a local "AD" view.
 */
class PlaceholderAdWorker implements IAdWorker, IRewardVideoAdWorker {
    private final Context context;
    private final ViewGroup container;
    private final AdType type;
    private final String code;
    private MimoAdListener listener;
    private boolean ready;
    private boolean recycled;

    PlaceholderAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type, String code) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.type = type;
        this.code = code;
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void recycle() {
        recycled = true;
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void load() {
        load(code);
    }

    @Override
    public void load(String code) {
        Log.i("AdWorker", "load " + type + " " + code);
        if (recycled || code == null || code.isEmpty()) {
            listener.onAdFailed(recycled ? "worker recycled" : "no ad code");
            return;
        }
        ready = true;
        listener.onAdLoaded(1);
    }

    @Override
    public void loadAndShow(String code) {
        load(code);
        show();
    }

    @Override
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        if (type == AdType.AD_REWARDED_VIDEO) {
            MimoRewardVideoListener video = (MimoRewardVideoListener) listener;
            video.onAdPresent();
            video.onVideoStart();
            video.onVideoComplete();
            video.onAdDismissed();
            return;
        }
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        if (type == AdType.AD_BANNER) {
            ad.setBackgroundColor(0xFF1565C0);
            ad.setPadding(0, 40, 0, 40);
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ad.setBackgroundColor(0xFF6A1B9A);
            ad.setOnClickListener(v -> {
                container.removeView(v);
                listener.onAdDismissed();
            });
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listener.onAdPresent();
    }
}
