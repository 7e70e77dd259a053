/*
 * Gives apps one entry point to an ad layer by forwarding each public call to the AdsManager
 * singleton. Results come back as string states that AdsManager passes to onAdsStateChange, once
 * init has registered this object as its listener. That method routes each state to whichever
 * listener is stored at that moment, so listeners must be set, or passed to the show calls, before
 * the matching event arrives. Interstitial and reward playback share one video listener, and each
 * show call replaces it.
 */
package com.priletec.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * 相关广告控制接口类
 */
public class AdController implements BaseAdsEvent.AdsStateChangeListener {

    /**
     * Created on the first instance() call and returned unchanged afterwards, so every listener
     * field lives as long as this single object.
     */
    private static AdController adsManagerInstance;
    /**
     * The splash, banner, interstitial and reward listeners are set only through their setters.
     * While one is null, onAdsStateChange skips the states meant for it.
     */
    private SplashListener splashListener;
    private BannerStateListener bannerStateListener;
    private InterstitialStateListener interstitialStateListener;
    private RewardVideoStateStateListener rewardVideoStateStateListener;

    /**
     * Shared by the interstitial and reward paths. showInterstitial and both showRewardVideo
     * overloads overwrite it, so open, close and complete events go to the listener from the
     * latest show call.
     */
    public VideoAdListener videoAdListener;
    public NativeListener nativeListener;

    /**
     * Receives the FLAD_OPEN and FLAD_CLOSE states and is set with setThumbnailAdListener.
     */
    private ThumbnailAdListener mThumbnailAdListener;

    /**
     * 初始化介面
     */
    public interface MediationListener {

        void onInitSucceed(); // 初始化成功

        void onFailed(String message); //初始化失败
    }

    /**
     * 开屏广告监听器
     */
    public interface SplashListener {

        void onAdLoad(); // 广告加载成功

        void onFailed(String message); // 广告加载失败

        void onSplashImpression();
    }

    /**
     * 横幅广告加载介面
     */
    public interface BannerStateListener {

        void onLoaded(); // 加载成功

        void onFailed(); // 加载失败

        void onImpression(); // 广告展示成功
    }

    /**
     * 插屏广告加载介面
     */
    public interface InterstitialStateListener {

        void onLoaded(); // 加载成功

        void onFailed(String message); // 加载失败

    }

    /**
     * 激励视频广告加载介面
     */
    public interface RewardVideoStateStateListener {

        void onLoaded(); // 加载成功

        void onFailed(String message); // 加载失败

    }

    /**
     * 激励插屏广告
     */
    public interface VideoAdListener {

        void onOpen(); // 广告打开

        void onClose(); // 广告关闭

        void omComplete();// 广告播放完成
    }

    /**
     * 缩略图广告监听器
     */
    public interface ThumbnailAdListener {

        void onAdShow();

        void onAdClosed();

    }

    /**
     * 原生广告介面
     */
    public interface NativeListener {

        void onNativeRequest();// 广告请求

        void onNativeLoaded(String placementId , View nativeView); // 原生广告加载成功
        void onNativeFailed(String meesage); // 广告加载失败

        void onNativeClick(); // 广告展示点击

        void onNativeImpression(); //广告展示成功
    }

    /**
     * Builds the single instance on first use; later calls return the same object.
     */
    public static AdController instance() {
        if (adsManagerInstance == null) {
            adsManagerInstance = new AdController();
        }
        return adsManagerInstance;
    }

    /**
     * 初始化广告
     */
    public void init(Activity activity, boolean isReleaseMode, MediationListener mediationListener) {
        // Registering as the state listener and storing mediationListener both happen before
        // initAds. An INIT_SUCCEED or INIT_FAIL state reported during or after initialisation
        // therefore finds a target.
        AdsManager.instance().setAdsStateChangeListener(this);
        this.mediationListener = mediationListener;
        AdsManager.instance().initAds(activity, isReleaseMode);
    }

    /**
     * Determine whether there is an interstitial ad.
     */
    public boolean hasInterstitial(Activity activity) {
        return AdsManager.instance().hasInterstitial(activity);
    }

    /**
     * Judging whether there is an incentive videoAd
     */
    public boolean hasRewardVideo(Activity activity) {
        return AdsManager.instance().hasRewardVideo(activity);
    }

    /**
     * Determine whether there is a floating ad.
     */
    public boolean hasFloatingAd() {
        return AdsManager.instance().hasFloatingAd();
    }

    /**
     * 获取GDPR状态
     */
    public boolean getGDPRStatus() {
        // Outside the countries that AppUtils.checkGDPRCountry accepts, AdsManager's stored status
        // is never consulted and the result is true.
        if (AppUtils.checkGDPRCountry()) {
            return AdsManager.instance().getGDPRStatus();
        }
        return true;
    }

    /**
     * 获取国家标签
     */
    public String getRealCountry() {
        return AdsManager.instance().getRealCountry();
    }

    /**
     * 调用横幅广告
     */
    public void showBanner(Activity activity, ViewGroup viewGroup) {
        AdsManager.instance().showBanner(activity, viewGroup);
    }

    /**
     * 隐藏横幅广告
     */
    public void hideBanner() {
        AdsManager.instance().hideBanner();
    }

    /**
     * 是否展示缩略图广告
     */
    public void setShowFloatingAd(boolean show) {
        AdsManager.instance().IsShowFloatingAd(show);
    }

    /**
     * 显示缩略图
     */
    public void showFloatingAd() {
        AdsManager.instance().showFloatingAd();
    }

    /**
     * Same as showFloatingAd(), but passes an x and y position through to AdsManager.
     */
    public void showFloatingAd(int x, int y) {
        AdsManager.instance().showFloatingAd(x, y);
    }

    public void setThumbnailAdListener(ThumbnailAdListener thumbnailAdListener) {
        this.mThumbnailAdListener = thumbnailAdListener;
    }

    /**
     * 加载开屏广告
     */
    public void loadSplash(Activity activity, boolean isTextColorDefault) {
        AdsManager.instance().loadSplash(activity, isTextColorDefault);
    }

    /**
     * 加载并展示开屏广告
     */
    public void loadSplash(ViewGroup viewGroup) {
        AdsManager.instance().loadSplash(viewGroup);
    }

    /**
     * 原生广告请求（仅保存监听器）
     */
    public void requestNative(Activity activity, final String placementId, Map<String, Integer> mLayoutIdMap, final NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }


    /**
     * 展示插屏广告
     */
    public void showInterstitial(Activity activity, VideoAdListener videoAdListener) {
        // The listener is stored before the show request, so an INTERSTITIAL_OPEN or
        // INTERSTITIAL_CLOSE state raised while showing reaches it.
        this.videoAdListener = videoAdListener;
        AdsManager.instance().showInterstitial(activity);
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardVideo(Activity activity, VideoAdListener videoAdListener) {
        // Passes a null placement id to the three-argument overload.
        showRewardVideo(activity, null, videoAdListener);
    }

    public void showRewardVideo(Activity activity, final String placementId, VideoAdListener videoAdListener) {
        // Stored before the request so that REWARD_OPEN, REWARD_CLOSE and REWARD_COMPLETE states
        // raised by this show reach the new listener.
        this.videoAdListener = videoAdListener;
        AdsManager.instance().showRewardVideo(activity, placementId);
    }

    public void onDestroy() {
        AdsManager.instance().onDestroy();
    }

    /**
     * Set by init and read only for the INIT_SUCCEED and INIT_FAIL states.
     */
    private MediationListener mediationListener;

    public boolean hasInitAds() {
        return AdsManager.instance().hasInitAds();
    }

    /**
     * 设置用户是否签署GDPR协议
     */
    public void agreeGDPR(boolean isAgree) {
        AdsManager.instance().agreeGDPR(isAgree);
    }

    /**
     * Called by AdsManager with a state name and a message. The message is forwarded only for
     * init, splash, interstitial and reward failures; the banner failure callback takes no
     * argument, so its message is dropped. Unknown states fall to default and are ignored.
     * Example: after showRewardVideo(activity, a), a REWARD_CLOSE state calls a.onClose(), but a
     * later showInterstitial(activity, b) would send it to b instead.
     */
    @Override
    public void onAdsStateChange(String state, String message) {
        switch (state) {
            case "INIT_SUCCEED":
                if (mediationListener != null) {
                    mediationListener.onInitSucceed();

                }
                break;
            case "INIT_FAIL":
                if (mediationListener != null) {
                    mediationListener.onFailed(message);
                }
                break;
            case "SPLASH_LOADED":
                if (splashListener != null) {
                    splashListener.onAdLoad();
                }
                break;
            case "SPLASH_FAILED":
                if (splashListener != null) {
                    splashListener.onFailed(message);
                }
                break;
            case "BANNER_LOADED":
                if (bannerStateListener != null) {
                    bannerStateListener.onLoaded();
                }
                break;
            case "BANNER_FAILED":
                if (bannerStateListener != null) {
                    bannerStateListener.onFailed();
                }
                break;
            case "BANNER_IMPRESSION":
                if (bannerStateListener != null) {
                    bannerStateListener.onImpression();
                }
                break;
            case "INTERSTITIAL_LOADED":
                if (interstitialStateListener != null) {
                    interstitialStateListener.onLoaded();
                }
                break;
            case "INTERSTITIAL_FAILED":
                if (interstitialStateListener != null) {
                    interstitialStateListener.onFailed(message);
                }
                break;
            case "REWARD_LOADED":
                if (rewardVideoStateStateListener != null) {
                    rewardVideoStateStateListener.onLoaded();
                }
                break;
            // Interstitial open and reward open both reach videoAdListener, so the listener cannot
            // tell them apart except by which show call set it.
            case "INTERSTITIAL_OPEN":
                if (videoAdListener != null) {
                    videoAdListener.onOpen();
                }
                break;
            case "REWARD_FAILED":
                if (rewardVideoStateStateListener != null) {
                    rewardVideoStateStateListener.onFailed(message);
                }
                break;
            case "REWARD_OPEN":
                if (videoAdListener != null) {
                    videoAdListener.onOpen();
                }
                break;
            case "INTERSTITIAL_CLOSE":
                if (videoAdListener != null) {
                    videoAdListener.onClose();
                }
                break;
            case "REWARD_CLOSE":
                if (videoAdListener != null) {
                    videoAdListener.onClose();
                }
                break;
            // Only the reward path reports completion, through omComplete; no interstitial state
            // here leads to it.
            case "REWARD_COMPLETE":
                if (videoAdListener != null) {
                    videoAdListener.omComplete();
                }
                break;
            // The FLAD states drive the thumbnail listener set by setThumbnailAdListener, not any
            // listener passed to showFloatingAd.
            case "FLAD_OPEN":
                if (mThumbnailAdListener != null) {
                    mThumbnailAdListener.onAdShow();
                }
                break;
            case "FLAD_CLOSE":
                if (mThumbnailAdListener != null) {
                    mThumbnailAdListener.onAdClosed();
                }
                break;
            case "SPLASH_IMPRESSION":
                if (splashListener != null) {
                    splashListener.onSplashImpression();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new listener replaces the old one for all later splash states, and passing null stops
     * splash callbacks.
     */
    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * Set the event listener to display the banner.
     */
    public void setBannerStateListener(BannerStateListener bannerStateListener) {
        // Passing null here silences BANNER_LOADED, BANNER_FAILED and BANNER_IMPRESSION.
        this.bannerStateListener = bannerStateListener;
    }

    /**
     * Set the event listener for the interstitial.
     */
    public void setInterstitialStateListener(InterstitialStateListener interstitialStateListener) {
        this.interstitialStateListener = interstitialStateListener;
    }

    /**
     * Set the event listener for the RewardVideoListener.
     */
    public void setRewardVideoStateStateListener(RewardVideoStateStateListener
                                                         rewardVideoStateStateListener) {
        // Replaces the listener that receives REWARD_LOADED and REWARD_FAILED. Open, close and
        // complete still go to videoAdListener.
        this.rewardVideoStateStateListener = rewardVideoStateStateListener;
    }

}
