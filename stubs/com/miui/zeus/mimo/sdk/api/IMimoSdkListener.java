// Stand-in for the ad SDK's init listener (an ad service, not rebuilt here).
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
