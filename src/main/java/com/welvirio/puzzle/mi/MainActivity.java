/*
 * Hosts a game that runs inside a native HTML5 runtime and connects it to an ad SDK. onCreate
 * configures and starts the runtime, then initJSEvent registers three JS-callable channels (reward
 * video, banner and interstitial) whose JSON commands drive the load and show methods below. SDK
 * listener callbacks report back through the static jsEvent, which maps an ad type to a "-js"
 * event name and forwards it through the static instance field. Ad workers are held in fields,
 * recycled when they are replaced and released in onDestroy.
 */
package com.welvirio.puzzle.mi;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.welvirio.puzzle.mi.sdk.AdCode;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.hy.dj.HyDJ;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = "MainActivity";
    private EgretNativeAndroid nativeAndroid;
    /**
     * Set in onCreate to the most recently created activity; jsEvent and the banner channel reach
     * the runtime through it.
     */
    public static MainActivity instance;
    /**
     * Created once on the first load or play command and reused after that; it is never recycled
     * before onDestroy.
     */
    IRewardVideoAdWorker mRewardVideoAdWorker;
    private IAdWorker mBannerAd;
    private IAdWorker mInterstitialAd;
    /**
     * Root layout of the runtime, fetched lazily on the first banner command; the banner view is
     * attached here.
     */
    private FrameLayout mBannerContainer;
    /**
     * A single FrameLayout reused across banner commands as the container that the banner worker
     * fills.
     */
    private View mBannerView;

    /**
     * Interstitial slots used in rotation by loadInterstitialAd.
     */
    private static final String[] interstitialArr = new String[]{
            AdCode.interstitial_code1,
            AdCode.interstitial_code2,
            AdCode.interstitial_code3,
    };
    /**
     * Rotation counter; it is incremented before use, so the first load picks the second entry.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance = this;
        this.nativeAndroid = new EgretNativeAndroid(this);

        // Without GL ES 2.0 the method shows a toast and returns, so no content view is set, no ad
        // channels are registered and no permissions are requested.
        if (!this.nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        this.nativeAndroid.config.showFPS = false;
        this.nativeAndroid.config.fpsLogTime = 30;
        this.nativeAndroid.config.disableNativeRender = false;
        this.nativeAndroid.config.clearCache = false;
        this.nativeAndroid.config.loadingTimeout = 0;

        // The echo channel is registered before initialize, while the ad channels in initJSEvent
        // are registered only after the content view is set.
        this.setExternalInterfaces();
        if (!this.nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        this.setContentView(this.nativeAndroid.getRootFrameLayout());
        initJSEvent();

        // 6.0以上系统的运行时权限必须动态获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made only if at least one of the three permissions is missing; it
            // always asks for all three, with request code 0.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.INTERNET
                }, 0);
            }
        }
        // Reached only when both early returns were skipped; HyDJ.init runs in
        // MainApplication.onCreate, which Android calls before any activity is created.
        HyDJ.getInstance().onMainActivityCreate(this);
    }

    /**
     * Maps an ad-type code from AdCode to the event name the game listens on and sends s, a JSON
     * string such as {"event":"onAdLoaded"}. A type matching no branch keeps event at its initial
     * value and still sends it.
     */
    public static void jsEvent(int adType, String s) {
        String event = "";
        if (adType == AdCode.RewardVideoAd) {
            event = "TTRewardVideoAd-js";
        } else if (adType == AdCode.SplashAd) {
            event = "TTSplashAd-js";
        } else if (adType == AdCode.FullScreenVideoAd) {
            event = "TTFullScreenVideoAd-js";
        } else if (adType == AdCode.BannerExpressAd) {
            event = "TTBannerExpressAd-js";
        } else if (adType == AdCode.InteractionAd) {
            event = "TTInteractionAd-js";
        }
        MainActivity.instance.send2JS(event, s);
    }

    /**
     * Listener callbacks reach the runtime through this method, via jsEvent and instance.
     */
    public void send2JS(String event, String message) {
        nativeAndroid.callExternalInterface(event, message);
    }

    /**
     * Creates the reward video worker and its listener lazily, then starts a load only if no ad is
     * ready, so repeated load commands do not reload an ad that is already ready. Exceptions
     * propagate to the channel callback, which prints them.
     */
    private void loadRewardVideoAd() throws Exception {
        if (mRewardVideoAdWorker == null) {
            //创建激励视频工作类，请注意此处传入的是激励视频的广告位ID，而不是横幅的
            mRewardVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(getApplicationContext(), AdCode.reward_code, AdType.AD_REWARDED_VIDEO);
            //设置广告加载和展示的监听
            mRewardVideoAdWorker.setListener(new MimoRewardVideoListener() {
                @Override
                public void onAdPresent() {
                    Log.i(TAG, "rewardVideo-->onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo-->onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    // Dismissal reaches JS as onAdClose.
                    Log.i(TAG, "rewardVideo-->onAdDismissed");

                    JsonObject json = new JsonObject();
                    json.addProperty("event","onAdClose");
                    MainActivity.jsEvent(AdCode.RewardVideoAd, json.toString());
                }

                @Override
                public void onAdFailed(String s) {
                    Log.i(TAG, "rewardVideo-->onAdFailed s=" + s);

                    JsonObject json = new JsonObject();
                    json.addProperty("event","onAdFailed");
                    MainActivity.jsEvent(AdCode.RewardVideoAd, json.toString());
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.i(TAG, "rewardVideo-->onAdLoaded size=" + i);

                    JsonObject json = new JsonObject();
                    json.addProperty("event","onAdLoaded");
                    MainActivity.jsEvent(AdCode.RewardVideoAd, json.toString());
                }

                // This callback only logs; the reward is reported to JS from onVideoComplete
                // instead.
                @Override
                public void onStimulateSuccess() {
                    Log.i(TAG, "rewardVideo-->onStimulateSuccess");
                }

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "rewardVideo-->onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.i(TAG, "rewardVideo-->onVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    // A completed video is reported as onRewardVerify; nothing is sent for start
                    // or pause.
                    Log.i(TAG, "rewardVideo-->onVideoComplete");

                    JsonObject json = new JsonObject();
                    json.addProperty("event","onRewardVerify");
                    MainActivity.jsEvent(AdCode.RewardVideoAd, json.toString());
                }
            });

        }

        //若广告未准备好，则加载广告数据
        if (!mRewardVideoAdWorker.isReady()) {
            mRewardVideoAdWorker.load();
        }
    }

    public void initJSEvent() {
        // Reward channel, which expects JSON with a cmd string. "load" preloads; "play" shows the
        // ad if it is ready, otherwise it shows a toast and starts a load, so a later play after
        // onAdLoaded succeeds. Bad JSON, a missing cmd or SDK errors are caught and printed, and
        // any other cmd is ignored.
        nativeAndroid.setExternalInterface("TTRewardVideoAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.i(TAG, "initJSEvent-->TTRewardVideoAd");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String cmd = jsonObject.getString("cmd");
                    if (cmd.equals("load")) {
                        loadRewardVideoAd();
                    } else if (cmd.equals("play")) {
                        // The null check covers a play command that arrives before any load has
                        // created the worker.
                        if (mRewardVideoAdWorker != null && mRewardVideoAdWorker.isReady()) {
                            //展示广告
                            mRewardVideoAdWorker.show();
                        } else {
                            Toast.makeText(MainActivity.this, "视频还未准备好", Toast.LENGTH_SHORT).show();
                            loadRewardVideoAd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Banner channel, which expects {"open":bool,"is_top":bool}. Both keys are required: a
        // missing one throws JSONException, which is logged, and only the lazily created fields
        // change.
        nativeAndroid.setExternalInterface("TTBannerExpressAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.i(TAG, "initJSEvent-->TTBannerExpressAd");
                if (mBannerContainer == null) {
                    // Fetched outside the try, so the container is set even when the message fails
                    // to parse.
                    mBannerContainer = nativeAndroid.getRootFrameLayout();
                }
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    Boolean open = jsonObject.getBoolean("open");
                    Boolean is_top = jsonObject.getBoolean("is_top");
                    if (mBannerView == null) {
                        mBannerView = new FrameLayout(MainActivity.this);
                    }
                    // Full width and content height, pinned to the top or bottom of the root
                    // FrameLayout; the params are reapplied on every call, so changing is_top
                    // moves a banner that is already attached.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    if (is_top) {
                        params.gravity = Gravity.TOP;
                    } else {
                        params.gravity = Gravity.BOTTOM;
                    }
                    mBannerView.setLayoutParams(params);
                    // Opening always builds a fresh worker through loadBannerAd; the view is
                    // attached only later, in that worker's onAdLoaded.
                    if (open) {
                        MainActivity.instance.loadBannerAd();
                    } else {
                        // The parent check skips removal when the banner was never attached or has
                        // already been closed.
                        if (mBannerContainer != null && mBannerView.getParent() != null) {
                            mBannerContainer.removeView(mBannerView);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.i(TAG, "initJSEvent-->TTBannerExpressAd exception=" + e.toString());
                }
            }
        });

        // Interstitial channel, with the same cmd protocol as the reward channel, except that a
        // play while not ready only starts a reload and shows no toast.
        nativeAndroid.setExternalInterface("TTInteractionAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String cmd = jsonObject.getString("cmd");
                    Log.i(TAG, "initJSEvent-->TTInteractionAd cmd=" + cmd);
                    if (cmd.equals("load")) {
                        loadInterstitialAd();
                    } else if (cmd.equals("play")) {
                        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
                            mInterstitialAd.show();
                        } else {
                            loadInterstitialAd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Recycles any previous banner worker, then creates one bound to mBannerView and loads the
     * banner slot. The banner channel sets mBannerView and mBannerContainer before calling this.
     * Any exception is caught and logged.
     */
    private void loadBannerAd() {
        try {
            Log.i(TAG, "loadBannerAd");
            if (mBannerAd != null) {
                mBannerAd.recycle();
            }
            mBannerAd = AdWorkerFactory.getAdWorker(MainActivity.this, (ViewGroup) mBannerView, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e(TAG, "BannerAd-->onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "BannerAd-->onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "BannerAd-->onAdDismissed");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(TAG, "BannerAd-->onAdFailed s=" + s);
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG, "BannerAd-->onAdLoaded size=" + i);
                    // A View can have only one parent, so it is detached before being re-added.
                    // This also covers a reload while the banner is showing, and addView puts it
                    // last so it draws above the game.
                    if (mBannerView.getParent() != null) {
                        mBannerContainer.removeView(mBannerView);
                    }
                    mBannerContainer.addView(mBannerView);

                }

                @Override
                public void onStimulateSuccess() {
                    Log.e(TAG, "BannerAd-->onStimulateSuccess");
                }
            }, AdType.AD_BANNER);
            mBannerAd.loadAndShow(AdCode.banner_code);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "loadBannerAd exception=" + e.toString());
        }
    }

    /**
     * Advances the rotation, replaces the previous worker with a new one attached to the window
     * decor view, and loads the chosen slot. Trace: index goes from 0 to 1, and 1 % 3 = 1 picks
     * interstitial_code2; the next calls pick code3 (2 % 3), then code1 (3 % 3 = 0).
     */
    private void loadInterstitialAd() {
        index += 1;
        int interstitial_index = index % interstitialArr.length;
        String interstitial_code = interstitialArr[interstitial_index];

        Log.i(TAG, "loadInterstitialAd adCode=" + interstitial_code);
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.recycle();
            }
            // Events from this worker are sent as InteractionAd, so they reach JS on
            // "TTInteractionAd-js".
            mInterstitialAd = AdWorkerFactory.getAdWorker(MainActivity.this, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
                        @Override
                        public void onAdPresent() {
                            Log.e(TAG, "onAdPresent");
                        }

                        @Override
                        public void onAdClick() {
                            Log.e(TAG, "onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.e(TAG, "onAdDismissed");

                            JsonObject json = new JsonObject();
                            json.addProperty("event", "onAdClose");
                            MainActivity.jsEvent(AdCode.InteractionAd, json.toString());
                        }

                        @Override
                        public void onAdFailed(String s) {
                            Log.e(TAG, "InterstitialAd onAdFailed s=" + s);

                            JsonObject json = new JsonObject();
                            json.addProperty("event", "onAdFailed");
                            MainActivity.jsEvent(AdCode.InteractionAd, json.toString());
                        }

                        @Override
                        public void onAdLoaded(int i) {
                            Log.e(TAG, "ad loaded");

                            JsonObject json = new JsonObject();
                            json.addProperty("event", "onAdLoaded");
                            MainActivity.jsEvent(AdCode.InteractionAd, json.toString());
                        }

                        @Override
                        public void onStimulateSuccess() {

                        }
                    }
                    , AdType.AD_INTERSTITIAL);
            if (!mInterstitialAd.isReady()) {
                mInterstitialAd.load(interstitial_code);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The runtime is paused and resumed together with the activity lifecycle.
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the runtime to exit the game, and the key is still passed to Activity, so its
        // default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nativeAndroid.exitGame();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setExternalInterfaces() {
        // Echo channel: it replies on sendToJS with the received message prefixed.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native get message: " + message;
                Log.d(TAG, msg);
                nativeAndroid.callExternalInterface("sendToJS", msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases whichever workers were created; only the reward worker's recycle is wrapped in
        // a try.
        super.onDestroy();
        if (mRewardVideoAdWorker != null) {
            try {
                mRewardVideoAdWorker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mBannerAd != null) {
            mBannerAd.recycle();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.recycle();
        }
    }
}
