// Stand-in for the game-center SDK's init callback (a sign-in and billing service, not rebuilt here).
package com.xiaomi.hy.dj;

public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String s);
}
