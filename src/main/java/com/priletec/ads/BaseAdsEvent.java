/*
 * Wraps a mediation ad SDK (OmAds) for rewarded video and interstitial ads, turning its callbacks
 * into fixed state strings for an AdsStateChangeListener, messages through
 * AdsCallbackCenter.sendMessageToEngine, and analytics events. initAds must run first: it keeps
 * the activity weakly, reads event tokens and ids from manifest metadata, records the start time
 * and starts SDK init. The SDK listeners are registered only in the init success callback. Banner
 * impression, interstitial close and reward completion each log a token event plus a first-day
 * event. Subclasses override the protected on... hooks, several of which are empty here.
 */
package com.priletec.ads;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mitavio.sdk.InitCallback;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.core.OmManager;
import com.mitavio.sdk.interstitial.InterstitialAd;
import com.mitavio.sdk.interstitial.InterstitialAdListener;
import com.mitavio.sdk.utils.model.Scene;
import com.mitavio.sdk.video.RewardedVideoAd;
import com.mitavio.sdk.video.RewardedVideoListener;
import com.priletec.analytics.Analytics;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdsEvent {
    /**
     * Receives each state change: state is one of the constant strings used below (for example
     * "INIT_SUCCEED" or "REWARD_CLOSE"), and msg holds error text or "".
     */
    protected interface AdsStateChangeListener{
        void onAdsStateChange(String state, String msg);
    }

    /**
     * Set only by initAds, so any method that calls mRefAct.get() needs initAds to have run first;
     * get() can return null once the activity is collected, and that null is passed on as is.
     */
    private WeakReference<Activity> mRefAct;
    AdsStateChangeListener mAdsStateChangeListener;


    /**
     * Logs the given id and forwards it unchanged to AdsCallbackCenter.sendGoogleId.
     */
    protected void getDeviceID(String deviceId) {
        log("获取到的设备id"+ deviceId);
        AdsCallbackCenter.sendGoogleId(deviceId);
    }
    /**
     * Read in initAds from the manifest key om_banner_id; package-private so other classes in this
     * package can read it.
     */
    String mBannerId;
    private boolean mDebug;

    /**
     * Each token comes from its own manifest key in initAds; when one is empty, the method that
     * would log its event logs a reminder instead.
     */
    private String interstitialAdjustToken;
    private String rewardVideoAdjustToken;
    String splashAdjustToken;
    private String bannerAdjustToken;
    private String nativeAdjustToken;
    private String firstAdjustToken;
    private String remainAdjustToken;

    /**
     * Wall-clock milliseconds held as a double, set in initAdsConfigEvent and subtracted in
     * onInitAdsEvent to get the init duration.
     */
    private double starInitAdsTime;
    /**
     * Reset when a rewarded video starts, set when the reward callback fires, and read on close to
     * choose between complete and close.
     */
    private boolean isCompleteRewardVideo;

    /**
     * API 21 and above call getImei through reflection, older versions call getDeviceId; any
     * exception is caught, leaving the result "", while a null returned by either call is passed
     * through.
     */
    @SuppressLint("MissingPermission")
    private String getIMEI(Activity act) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT > 20) {
                Method method = telephonyManager.getClass().getMethod("getImei");
                imei = (String) method.invoke(telephonyManager);
            }else {

                imei = telephonyManager.getDeviceId();
            }
        }catch (Exception e){

        }

        return imei;
    }
    /**
     * Order matters: tokens are read before anything can fire the callbacks that use them, and
     * initAdsConfigEvent stamps the start time before OmAds.init, whose success path computes the
     * duration from it.
     */
    void initAds(Activity activity, boolean isDebug) {
        mRefAct=new WeakReference<Activity>(activity);
        mDebug = isDebug;
       mBannerId =  AppUtils.readValueFromManifestToString(activity,"om_banner_id");
        interstitialAdjustToken = AppUtils.readValueFromManifestToString(activity,"in_im");
        rewardVideoAdjustToken = AppUtils.readValueFromManifestToString(activity,"re_im");
        splashAdjustToken = AppUtils.readValueFromManifestToString(activity,"sp_im");
        bannerAdjustToken = AppUtils.readValueFromManifestToString(activity,"ba_im");
        nativeAdjustToken = AppUtils.readValueFromManifestToString(activity,"na_im");
        firstAdjustToken = AppUtils.readValueFromManifestToString(activity,"first_im");
        remainAdjustToken = AppUtils.readValueFromManifestToString(activity,"remain");
        Analytics.instance().initThinkingData(activity);

        String appId =  AppUtils.readValueFromManifestToString(activity,"om_app_id");
        // With no app id the method reports INIT_FAIL and returns before initAdsId,
        // initAdsConfigEvent or the SDK call, so no INIT_ADS event is sent.
        if (TextUtils.isEmpty(appId)) {
            log("初始化AdTiming时，广告位id位非法，初始化失败");
            onInitFail("初始化AdTiming时，广告位id位非法，初始化失败");
            return;
        }

        initAdsId(activity, isDebug);
        initAdsConfigEvent();
        String channel = AppUtils.readValueFromManifestToString(activity,"CHANNEL_NAME");
        log("当前channel ===="+channel);
        // Only rewarded video and interstitial types are initialised; on error the SDK error text
        // goes to onInitFail, and the ad listeners are attached only on success.
        OmAds.init(activity, appId, channel, new InitCallback() {
            @Override
            public void onError(com.mitavio.sdk.utils.error.Error error) {
                onInitFail(error.toString());
            }

            @Override
            public void onSuccess() {
                onInitAdsEvent();
                setVideoListener();
                setInterstitialListener();
            }
        }, OmAds.AD_TYPE.REWARDED_VIDEO, OmAds.AD_TYPE.INTERSTITIAL);
    }

    /**
     * The GAID callback runs later and sets ad user properties, while the synchronous part sets
     * only the IMEI user property; getIMEI is called up to three times.
     */
    private void initAdsId(Activity activity, boolean isDebug) {
        //判定广告id初始化
        Analytics.instance().getGAID(activity, googleId -> {
            if (!TextUtils.isEmpty(googleId)) {
                log("广告id："+ googleId);
                AdsCallbackCenter.sendGoogleId(googleId);
            }else{
                // An empty id is replaced with "000" for the user property and is not forwarded to
                // sendGoogleId.
                googleId = "000";
            }
            JSONObject extStr = new JSONObject();
            try {
                extStr.put("KKID",googleId);
                extStr.put("debug_user",isDebug);
                extStr.put("kk_packagename", AppUtils.getPackageName(activity));
                extStr.put("IMEI", getIMEI(activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Analytics.instance().setThinkingDataAdsUserProperty(extStr);
        });
        log("imei = " + getIMEI(activity));

        JSONObject extStr = new JSONObject();
        try {
            extStr.put("IMEI", getIMEI(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().setThinkingDataUserProperty(extStr);
    }

    /**
     * On API 23 and above, asks for READ_PHONE_STATE with request code 0 when it is not yet
     * granted; older versions need no runtime request.
     */
    private void onRequestImei(Activity activity){
        int androidVersionCode = Build.VERSION.SDK_INT;
        if (androidVersionCode >= 23) {
            int result = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
    }

    /**
     * Maps interstitial SDK callbacks to this class's hooks; an availability change to false is
     * only logged.
     */
    private void setInterstitialListener() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean isAdAvailable) {
                log("onInterstitialAdAvailabilityChanged"+isAdAvailable);
                if(isAdAvailable){
                    onInterstitialLoaded();
                }
            }

            @Override
            public void onInterstitialAdShowed(Scene scene) {
                log("onInterstitialAdShowed ");
                onInterstitialOpen();
            }

            @Override
            public void onInterstitialAdShowFailed(Scene scene, com.mitavio.sdk.utils.error.Error error) {
                // A show failure is reported through onInterstitialLoadedFailed, so the listener
                // sees INTERSTITIAL_FAILED; a null error gives an empty message.
                String msgError = "";
                if (error != null) {
                    msgError = error.toString();
                    log("onInterstitialAdShowFailed "+error.toString());
                }

                onInterstitialLoadedFailed(msgError);
            }

            @Override
            public void onInterstitialAdClosed(Scene scene) {
                log("onInterstitialAdClosed "+scene.toString());
                onInterstitialClose();
            }

            @Override
            public void onInterstitialAdClicked(Scene scene) {
                log("onInterstitialAdClicked "+scene.toString());
                onInterstitialClick();

            }
        });
    }

    /**
     * Maps rewarded video SDK callbacks to hooks; showed and ended events are only logged.
     */
    private void setVideoListener() {
        RewardedVideoAd.setAdListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean isAdAvailable) {
                log("onRewardedVideoAvailabilityChanged"+isAdAvailable);
                if(isAdAvailable){
                    onRewardVideoLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdShowed(Scene scene) {
                log("onRewardedVideoAdShowed");

            }

            @Override
            public void onRewardedVideoAdStarted(Scene scene) {
                // Clearing the flag at start keeps a reward from an earlier video from marking
                // this one complete.
                isCompleteRewardVideo = false;
                onRewardVideoOpen();
            }

            @Override
            public void onRewardedVideoAdEnded(Scene scene) {
                log("onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdClosed(Scene scene) {
                log("onRewardedVideoAdClosed"+isCompleteRewardVideo);
                // Started, rewarded, then closed gives REWARD_COMPLETE and its token event;
                // started then closed with no reward gives REWARD_CLOSE. This depends on the
                // reward callback arriving before close.
                if(isCompleteRewardVideo){
                    onRewardVideoComplete();
                }else{
                    onRewardVideoClose();
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(Scene scene) {
                isCompleteRewardVideo = true;
            }

            @Override
            public void onRewardedVideoAdShowFailed(Scene scene, com.mitavio.sdk.utils.error.Error error) {
                // A null error gives "" here; onRewardVideoPlayFailed is empty in this class, so
                // failures reach the listener only if a subclass overrides it.
                String msgErr = "";
                if (error != null) {
                    msgErr = error.toString();
                    log("onRewardedVideoAdShowFailed"+msgErr);
                }
                onRewardVideoPlayFailed(msgErr);
            }

            @Override
            public void onRewardedVideoAdClicked(Scene scene) {
                onRewardVideoClick();

            }
        });

    }

    /**
     * Runs once the SDK reports success: stores the saved country on AdsManager, then reports
     * INIT_SUCCEED with the duration in seconds, for example a start of 1000 ms and an end of 3500
     * ms giving 2.5.
     */
    private void onInitAdsEvent() {
        String country = AdsPrefers.getStringByKey(mRefAct.get(), "realCountry");
        AdsManager.instance().setRealCountry(country);
        log("广告聚合/平台初始化成功　"+country);
        double starEnd = System.currentTimeMillis();
        double endTime = starEnd - starInitAdsTime;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", endTime / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("INIT_SUCCEED", "");
        }
        Analytics.instance().logThinkingDataAdsEvent("INIT_SUCCEED", jsonObject);
        AdsCallbackCenter.sendMessageToEngine("INIT_SUCCEED");
        //初始化成功8s后上报留存事件
        new Handler().postDelayed(() -> {
            if (TextUtils.isEmpty(remainAdjustToken)) {
                log("请在清单文件中配置remain token,key=remain");
            } else {
                if(AdsPrefers.onRetentionEvent(mRefAct.get())){
                    Analytics.instance().logAdjustEvent(remainAdjustToken);
                }
            }
        }, 8000);
    }

    /**
     * Records the start time used by onInitAdsEvent and reports INIT_ADS with no properties.
     */
    private void initAdsConfigEvent() {
        starInitAdsTime = System.currentTimeMillis();
        Analytics.instance().logThinkingDataAdsEvent("INIT_ADS", null);
        AdsCallbackCenter.sendMessageToEngine("INIT_ADS");
    }

    /**
     * The listener gets the raw error text, and the analytics event carries it under errorCode.
     */
    private void onInitFail(String error) {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("INIT_FAIL", error);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().logThinkingDataAdsEvent("INIT_FAIL", jsonObject);
    }

    /**
     * Asks OmManager for init state, while hasInterstitial and hasRewardVideo ask OmAds.isInit.
     */
    boolean hasInitAds() {
        return OmManager.getInstance().isInit();
    }

    /**
     * When the SDK is not initialised this starts init again with the stored debug flag, then
     * returns the current ready state at once, without waiting for init to finish.
     */
    boolean hasInterstitial(Activity activity) {
        if (!OmAds.isInit()) {
            initAds(activity, mDebug);
        }
        return InterstitialAd.isReady();
    }

    boolean hasRewardVideo(Activity activity) {
        //特判 外人防止在没有初始化的情况
        if (!OmAds.isInit()) {
            initAds(activity, mDebug);
        }
        return RewardedVideoAd.isReady();
    }

    void onBannerClick() {
        log("banner点击");
        AdsCallbackCenter.sendMessageToEngine("BANNER_CLICK");
        Analytics.instance().logThinkingDataAdsEvent("BANNER_CLICK", null);
    }

    /**
     * Besides the listener and engine message, logs the banner token event, the first-day event,
     * and passes 1 under banner_im_times to setThinkingDataAdsUserAdd.
     */
    void onBannerImpression() {
        log("banner展示成功");
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("BANNER_IMPRESSION", "");
        }
        if (TextUtils.isEmpty(bannerAdjustToken)) {
            log("请在清单文件中配置banner广告的展示Adjsut token,key=ba_im");
        } else {
            Analytics.instance().logAdjustEvent(bannerAdjustToken);
        }
        onFirstDayAdsShowAdjust(mRefAct.get());
        AdsCallbackCenter.sendMessageToEngine("BANNER_IMPRESSION");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("banner_im_times", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.instance().setThinkingDataAdsUserAdd(jsonObject);
    }

    /**
     * Reports BANNER_FAILED to the listener, the engine and analytics, with the error text under
     * errorCode in the analytics event.
     */
    void onBannerLoadedFailed(String error) {
        log("banner加载失败"+error);
        if(mAdsStateChangeListener!=null){
            mAdsStateChangeListener.onAdsStateChange("BANNER_FAILED",error);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdsCallbackCenter.sendMessageToEngine("BANNER_FAILED");
        Analytics.instance().logThinkingDataAdsEvent("BANNER_FAILED", jsonObject);
    }

    /**
     * Only the listener and the engine are told; no analytics event is logged for a banner load.
     */
    void onBannerLoaded() {
        log("banner加载成功");
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("BANNER_LOADED", "");
        }
        AdsCallbackCenter.sendMessageToEngine("BANNER_LOADED");
    }

    void setAdsStateChangeListener(AdsStateChangeListener listener) {
        mAdsStateChangeListener = listener;
    }

    /**
     * Called only when the SDK reports availability as true.
     */
    protected void onInterstitialLoaded() {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("INTERSTITIAL_LOADED", "");
        }
    }

    protected void onInterstitialLoadedFailed(String error) {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("INTERSTITIAL_FAILED", error);
        }
    }

    protected void onInterstitialOpen() {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("INTERSTITIAL_OPEN", "");
        }
    }

    /**
     * Empty hook for subclasses, called on each interstitial click.
     */
    protected void onInterstitialClick(){

    }
    /**
     * The interstitial token and first-day events are logged on close, not on open.
     */
    protected void onInterstitialClose() {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("INTERSTITIAL_CLOSE", "");
        }
        if (TextUtils.isEmpty(interstitialAdjustToken)) {
            log("请在清单文件中配置插屏广告的展示Adjsut token,key=in_im");
        } else {
            Analytics.instance().logAdjustEvent(interstitialAdjustToken);
        }
        onFirstDayAdsShowAdjust(mRefAct.get());

    }

    /**
     * Empty hook for subclasses, run before an interstitial show is posted to the UI thread.
     */
    protected void onInterstitialTrigger(){

    }

    protected void onRewardVideoLoaded() {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("REWARD_LOADED", "");
        }
    }

    protected void onRewardVideoLoadedFailed(String error) {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("REWARD_FAILED", error);
        }
    }

    /**
     * Empty hook for subclasses, called on each rewarded video click.
     */
    protected void onRewardVideoClick(){

    }
    protected void onRewardVideoClose() {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("REWARD_CLOSE", "");
        }
    }

    /**
     * Reached only from close when the reward flag is set; logs the reward token and first-day
     * events.
     */
    protected void onRewardVideoComplete() {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("REWARD_COMPLETE", "");
        }
        if (TextUtils.isEmpty(rewardVideoAdjustToken)) {
            log("请在清单文件中配置激励广告的展示Adjsut token, key=re_im");
        } else {
            Analytics.instance().logAdjustEvent(rewardVideoAdjustToken);
        }

        onFirstDayAdsShowAdjust(mRefAct.get());
    }
    /**
     * Empty hook for subclasses, run before a rewarded video show is posted.
     */
    protected void onRewardVideoTrigger() {
    }

    protected void onRewardVideoOpen() {
        if (mAdsStateChangeListener != null) {
            mAdsStateChangeListener.onAdsStateChange("REWARD_OPEN", "");
        }
    }
    /**
     * Empty here; subclasses override it to react to a rewarded video that fails to show.
     */
    protected void onRewardVideoPlayFailed(String error) {
    }

    /**
     * The trigger hook runs on the caller's thread, and the SDK show call is posted to the
     * activity's UI thread.
     */
    void showInterstitial(Activity activity) {
        onInterstitialTrigger();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.showAd();
            }
        });

    }

    /**
     * A non-empty placement is set as the extra id for scene "DS" and that scene is shown; null or
     * "" shows the default scene.
     */
    void showRewardVideo(Activity activity, String placement) {
        onRewardVideoTrigger();
        activity.runOnUiThread(()-> {
                if (!TextUtils.isEmpty(placement)) {
                    RewardedVideoAd.setExtId("DS", placement);
                    RewardedVideoAd.showAd("DS");
                } else {
                    RewardedVideoAd.showAd();
                }
        });
    }
    void showRewardVideo(Activity activity) {
        showRewardVideo(activity, null);
    }

    /**
     * Debug mode logs at error level and otherwise at debug level, both under the tag "Ads".
     */
    void log(Object log) {
        if (mDebug) {
            Log.e("Ads", log.toString());
        } else {
            Log.d("Ads", log.toString());
        }
    }

    //广告展示后发送对应事件
    private void onFirstDayAdsShowAdjust(Context context) {
        // Called after each banner impression, interstitial close and reward completion; the
        // first_im token is logged only when AdsPrefers.onFirstDayEvent returns true for the
        // context.
        if (TextUtils.isEmpty(firstAdjustToken)) {
            log("请在清单文件中配置first_im广告的展示Adjsut token,key=first_im");
        } else {
            if(AdsPrefers.onFirstDayEvent(context)){
                Analytics.instance().logAdjustEvent(firstAdjustToken);
            }
        }
    }

}
