/*
 * Connects an ad SDK to the game engine and to analytics. A lazily created singleton loads and
 * shows splash and banner ads. Every ad lifecycle callback is sent to the engine as a string
 * message through AdsCallbackCenter and is also logged as a named analytics event. For splash ads,
 * loadSplash inflates an overlay and calls requestSplash; onSplashAdLoad then shows the ad in
 * splashContainer, and onSplashAdDismissed or onSplashAdFailed clears it on the main thread. The
 * banner, splash container and logo views live in fields shared by the request methods and the
 * callbacks, which null-check them before use.
 */
package com.priletec.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitavio.sdk.banner.BannerAd;
import com.mitavio.sdk.banner.BannerAdListener;
import com.mitavio.sdk.core.OmManager;
import com.mitavio.sdk.splash.SplashAd;
import com.mitavio.sdk.splash.SplashAdListener;
import com.priletec.analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class AdsManager extends BaseAdsEvent implements SplashAdListener {

    /**
     * The instance keeps views built from an Activity context, which is why the static-leak lint
     * warning is suppressed; nothing here ever resets this field.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdsManager instance;
    /**
     * The banner currently in use: showBanner(Activity, ViewGroup) destroys and replaces it, and
     * hideBanner destroys it and sets it to null.
     */
    private BannerAd bannerAd;
    /**
     * Created once by showBanner(Activity, boolean), then moved to the current activity's content
     * on each call; hideBanner only empties it.
     */
    private ViewGroup bannerContainer;
    /**
     * Set by requestSplash; onSplashAdLoad shows the ad inside it, and the dismiss and fail
     * callbacks clear it.
     */
    private ViewGroup splashContainer;
    /**
     * Read only by initAds, so IsShowFloatingAd has to be called before initAds to make a
     * difference.
     */
    private boolean mShowFloatingAd = true;
    private ImageView splashImage;
    /**
     * Holds milliseconds as a double so that dividing the elapsed time by 1000 in onSplashAdLoad
     * gives fractional seconds.
     */
    private double startRequestSplashTime;

    /**
     * Stored exactly as passed to setRealCountry; nothing in this class derives or checks it.
     */
    private String mRealCountry;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    static AdsManager instance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    private void initThumbnailAd(Activity context) {
    }

    /**
     * The start time is recorded before loading so onSplashAdLoad can measure load time, and the
     * listener is registered before loadAd so the load callbacks reach this object.
     */
    private void requestSplash(ViewGroup splashView) {
        Analytics.instance().logThinkingDataAdsEvent("SPLASH_REQUEST", null);
        startRequestSplashTime = System.currentTimeMillis();
        splashContainer = splashView;
        SplashAd.setSplashAdListener(this);
        SplashAd.setLoadTimeout(3000);
        SplashAd.loadAd();
    }

    void IsShowFloatingAd(boolean isShow) {
        this.mShowFloatingAd = isShow;
    }

    
    /**
     * Passes the consent to OmManager and also records it as the kk_gdpr_status user property, so
     * the SDK and analytics hold the same value.
     */
    void agreeGDPR(boolean agree) {
        OmManager.getInstance().setGDPRConsent(agree);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kk_gdpr_status", agree);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().setThinkingDataAdsUserProperty(jsonObject);
    }

    
    /**
     * Outside the GDPR countries consent is treated as given (true). Inside them the SDK's stored
     * consent is returned, and any exception from that lookup counts as no consent (false).
     */
    boolean getGDPRStatus() {
        if (AppUtils.checkGDPRCountry()) {
            try {
                return OmManager.getInstance().getGDPRConsent();
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    
    String getRealCountry() {
        return mRealCountry;
    }

    
    void hideBanner() {
        // Posted to the main looper, so any thread can call this. The views are removed before the
        // ad is destroyed, and the container stays attached so showBanner can use it again.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            if (null != bannerAd) {
                bannerAd.destroy();
                bannerAd = null;
            }
        });
    }

    
    @Override
    void initAds(Activity context, boolean isTesting) {
        // The superclass setup runs first, then the optional thumbnail setup according to
        // mShowFloatingAd.
        super.initAds(context, isTesting);
        if (mShowFloatingAd) {
            initThumbnailAd(context);
        }
    }

    
    boolean hasFloatingAd() {
        return false;
    }

    
    void loadSplash(final Activity context, boolean hideLogo) {
        // Everything in here touches views, so the whole block runs on the activity's UI thread.
        context.runOnUiThread(() -> {
            // With a null root the attach flag has no effect; the inflated view is returned
            // unattached and added below with addContentView at full screen size.
            final View openSplashView =
                    LayoutInflater.from(context).
                            inflate(R.layout.open_mediation_splash, null, true);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            FrameLayout spContainer = openSplashView.findViewById(R.id.sp_container);
            splashImage = openSplashView.findViewById(R.id.iv_logo);
            // Empties the previous splash container before requestSplash replaces it with
            // sp_container from this new layout.
            if (null != splashContainer) {
                splashContainer.removeAllViews();
            }
            // The logo is only ever made visible here; when hideLogo is true it keeps whatever
            // visibility the layout gives it.
            if (!hideLogo) {
                splashImage.setVisibility(View.VISIBLE);
            }
            context.addContentView(openSplashView, params);
            requestSplash(spContainer);
        });
    }

    
    void onDestroy() {
    }

    
    void showFloatingAd() {
    }

    
    void showFloatingAd(int frequency, int validTimeMin) {
    }

    @Override
    protected void onInterstitialClick() {
        super.onInterstitialClick();
        log("插屏点击");
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLICK");
        Analytics.instance().logThinkingDataAdsEvent("INTERSTITIAL_CLICK", null);
    }

    /**
     * Besides the close event, passes an inter_im_times count of 1 to the analytics user-add call
     * each time an interstitial closes.
     */
    @Override
    public void onInterstitialClose() {
        super.onInterstitialClose();
        log("插屏关闭");
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLOSE");
        Analytics.instance().logThinkingDataAdsEvent("INTERSTITIAL_CLOSE", null);
        JSONObject adImJsonObject = new JSONObject();
        try {
            adImJsonObject.put("inter_im_times", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().setThinkingDataAdsUserAdd(adImJsonObject);
    }

    @Override
    public void onInterstitialLoaded() {
        super.onInterstitialLoaded();
        log("插屏加载成功");
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_LOADED");
        Analytics.instance().logThinkingDataAdsEvent("INTERSTITIAL_LOADED", null);
    }

    /**
     * The failure reason goes to analytics as errorCode; the engine receives only the event name,
     * without the reason.
     */
    @Override
    public void onInterstitialLoadedFailed(String reason) {
        super.onInterstitialLoadedFailed(reason);
        log("插屏加载失败 " + reason);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_FAILED");
        Analytics.instance().logThinkingDataAdsEvent("INTERSTITIAL_FAILED", jsonObject);
    }

    @Override
    protected void onInterstitialOpen() {
        super.onInterstitialOpen();
        log("插屏打开");
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_OPEN");
        Analytics.instance().logThinkingDataAdsEvent("INTERSTITIAL_OPEN", null);
    }

    /**
     * A trigger is reported as INTERSTITIAL_SHOW, which is a separate event from INTERSTITIAL_OPEN
     * in onInterstitialOpen.
     */
    @Override
    protected void onInterstitialTrigger() {
        super.onInterstitialTrigger();
        log("插屏触发");
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_SHOW");
        Analytics.instance().logThinkingDataAdsEvent("INTERSTITIAL_SHOW", null);
    }

    
    @Override
    protected void onRewardVideoClick() {
        super.onRewardVideoClick();
        log("激励广告点击");
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLICK");
        Analytics.instance().logThinkingDataAdsEvent("REWARD_CLICK", null);
    }

    
    /**
     * Sent as REWARD_CLOSE, which is separate from REWARD_COMPLETE; only the complete path passes
     * the reward_im_times count.
     */
    @Override
    protected void onRewardVideoClose() {
        super.onRewardVideoClose();
        log("激励广告中途关闭");
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLOSE");
        Analytics.instance().logThinkingDataAdsEvent("REWARD_CLOSE", null);
    }

    
    /**
     * Passes a reward_im_times count of 1 to the analytics user-add call, alongside the completion
     * event.
     */
    @Override
    protected void onRewardVideoComplete() {
        super.onRewardVideoComplete();
        log("激励广告关闭－发放奖励");
        AdsCallbackCenter.sendMessageToEngine("REWARD_COMPLETE");
        Analytics.instance().logThinkingDataAdsEvent("REWARD_COMPLETE", null);
        JSONObject adImJsonObject = new JSONObject();
        try {
            adImJsonObject.put("reward_im_times", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().setThinkingDataAdsUserAdd(adImJsonObject);
    }

    
    @Override
    protected void onRewardVideoLoaded() {
        super.onRewardVideoLoaded();
        log("激励加载成功");
        AdsCallbackCenter.sendMessageToEngine("REWARD_LOADED");
        Analytics.instance().logThinkingDataAdsEvent("REWARD_LOADED", null);
    }

    
    @Override
    protected void onRewardVideoLoadedFailed(String reason) {
        super.onRewardVideoLoadedFailed(reason);
        log("激励加载失败" + reason);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdsCallbackCenter.sendMessageToEngine("REWARD_FAILED");
        Analytics.instance().logThinkingDataAdsEvent("REWARD_FAILED", jsonObject);
    }

    
    @Override
    protected void onRewardVideoOpen() {
        super.onRewardVideoOpen();
        log("激励广告播放");
        AdsCallbackCenter.sendMessageToEngine("REWARD_OPEN");
        Analytics.instance().logThinkingDataAdsEvent("REWARD_OPEN", null);
    }

    
    /**
     * This covers playback failure, which is separate from load failure; the reason is attached as
     * errorCode for analytics only.
     */
    @Override
    protected void onRewardVideoPlayFailed(String reason) {
        super.onRewardVideoPlayFailed(reason);
        log("激励广告播放失败" + reason);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdsCallbackCenter.sendMessageToEngine("REWARD_PLAY_ERROR");
        Analytics.instance().logThinkingDataAdsEvent("REWARD_PLAY_ERROR", jsonObject);
    }

    
    @Override
    protected void onRewardVideoTrigger() {
        super.onRewardVideoTrigger();
        log("激励广告触发");
        AdsCallbackCenter.sendMessageToEngine("REWARD_SHOW");
        Analytics.instance().logThinkingDataAdsEvent("REWARD_SHOW", null);
    }

    
    /**
     * The splash callbacks come from SplashAdListener and have no superclass version to call, so
     * they report directly.
     */
    @Override
    public void onSplashAdClicked() {
        log("点击开屏广告");
        Analytics.instance().logThinkingDataAdsEvent("SPLASH_CLICK", null);
        AdsCallbackCenter.sendMessageToEngine("SPLASH_CLICK");
    }

    
    /**
     * A dismissal is reported as SPLASH_IMPRESSION to the state listener (with empty detail), to
     * the engine and to analytics, together with splashAdjustToken and a splash_im_times count of
     * 1.
     */
    @Override
    public void onSplashAdDismissed() {
        log("开屏 === onSplashAdDismissed 跳过");
        // The views are cleared on the main looper whatever thread delivers the callback; the
        // reporting below runs at once, without waiting for that post.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (null != splashImage) {
                splashImage.setVisibility(View.GONE);
            }
            if (null != splashContainer) {
                splashContainer.removeAllViews();
            }
        });
        if (null != mAdsStateChangeListener) {
            mAdsStateChangeListener.onAdsStateChange("SPLASH_IMPRESSION", "");
        }
        Analytics.instance().logAdjustEvent(splashAdjustToken);
        Analytics.instance().logThinkingDataAdsEvent("SPLASH_IMPRESSION", null);
        AdsCallbackCenter.sendMessageToEngine("SPLASH_IMPRESSION");
        JSONObject adImJsonObject = new JSONObject();
        try {
            adImJsonObject.put("splash_im_times", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().setThinkingDataAdsUserAdd(adImJsonObject);
    }

    
    @Override
    public void onSplashAdFailed(String errorMsg) {
        log("开屏加载失败" + errorMsg);
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (null != splashImage) {
                splashImage.setVisibility(View.GONE);
            }
            if (null != splashContainer) {
                splashContainer.removeAllViews();
            }
        });
        if (null != mAdsStateChangeListener) {
            mAdsStateChangeListener.onAdsStateChange("SPLASH_FAILED", errorMsg);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().logThinkingDataAdsEvent("SPLASH_FAILED", jsonObject);
        AdsCallbackCenter.sendMessageToEngine("SPLASH_FAILED");
    }

    
    @Override
    public void onSplashAdLoad() {
        //开屏广告加载成功
        log("开屏 === onSplashAdLoad");
        // If the SDK says the ad is not ready, this callback does nothing: no event is reported
        // and no ad is shown.
        if (SplashAd.isReady()) {
            if (null != mAdsStateChangeListener) {
                mAdsStateChangeListener.onAdsStateChange("SPLASH_LOADED", "");
            }
            // Example: if the request was made at 10,000 ms and this runs at 12,500 ms, loadTime
            // is 2500.0 and 2.5 seconds is logged.
            double loadTime = System.currentTimeMillis() - startRequestSplashTime;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("loadTime", loadTime / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log("开屏广告加载成功,用时：" + loadTime / 1000 + "秒");
            Analytics.instance().logThinkingDataAdsEvent("SPLASH_LOADED", jsonObject);
            AdsCallbackCenter.sendMessageToEngine("SPLASH_LOADED");
            // The container is set by requestSplash, and loadSplash(ViewGroup) refuses a null one,
            // so this check only guards against a missing container.
            if (null != splashContainer) {
                SplashAd.showAd(splashContainer);
            }
        }
    }

    
    @Override
    public void onSplashAdShowFailed(String errorMsg) {
    }

    @Override
    public void onSplashAdShowed() {
    }

    @Override
    public void onSplashAdTick(long millisUtilFinished) {
    }

    
    void setRealCountry(String country) {
        mRealCountry = country;
    }

    /**
     * Builds one container reused across calls, spanning the full width with wrap-content height,
     * placed at the top or bottom according to isTopPosition.
     */
    protected void showBanner(Activity context, boolean isTopPosition) {
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(context);
        }
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        if (isTopPosition) {
            params.gravity = Gravity.TOP;
        } else {
            params.gravity = Gravity.BOTTOM;
        }
        context.runOnUiThread(() -> {
            // A view can have only one parent, so the container is removed from any earlier parent
            // before it is added to this activity's content.
            if (bannerContainer.getParent() != null) {
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
            }
            context.addContentView(bannerContainer, params);
            // Hands the placed container to the overload that creates and loads the actual
            // BannerAd.
            showBanner(context, bannerContainer);
        });
    }

    
    void loadSplash(ViewGroup splashView) {
        log("请求开屏广告");
        // Without a container there is nowhere to show the splash, so the request is dropped after
        // logging.
        if (splashView == null) {
            log("splashView 父view不能为空");
            return;
        }
        requestSplash(splashView);
    }

    /**
     * Needs mBannerId to be set, otherwise it logs and returns without creating an ad. Each call
     * destroys the bannerAd it held before and replaces it.
     */
    void showBanner(final Activity activity, final ViewGroup bannerContainer) {
        if (TextUtils.isEmpty(mBannerId)) {
            log("banner id 不能为空");
            return;
        }
        // Destroys the previous ad before creating its replacement, so only one banner is loading
        // or showing at a time.
        if (null != bannerAd) {
            bannerAd.destroy();
        }
        bannerAd = new BannerAd(activity, mBannerId, new BannerAdListener() {
            @Override
            public void onAdReady(View view) {
                AdsManager.this.onBannerLoaded();
                try {
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                        final FrameLayout.LayoutParams params =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        view.setLayoutParams(params);
                        bannerContainer.addView(view);
                    }
                } catch (Exception e) {
                    // An attach error is logged and swallowed so that the impression below is
                    // still reported.
                    log("banner" + e.getLocalizedMessage());
                }
                // Fires after every ready ad, even when the container was null or attaching the
                // view failed.
                AdsManager.this.onBannerImpression();
            }

            @Override
            public void onAdClicked() {
                AdsManager.this.onBannerClick();
            }

            @Override
            public void onAdFailed(final String error) {
                AdsManager.this.onBannerLoadedFailed(error);
            }
        });
        // Loading starts only after the listener is in place, so onAdReady or onAdFailed will
        // report the result.
        bannerAd.loadAd();
    }
}
