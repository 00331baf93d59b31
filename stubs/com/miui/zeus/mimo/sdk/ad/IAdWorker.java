// Stand-in for the ad SDK's banner and interstitial worker (an ad service, not rebuilt here).
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    boolean isReady();

    void show();

    void load(String code);

    void loadAndShow(String code);

    void recycle();
}
