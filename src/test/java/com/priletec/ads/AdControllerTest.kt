/*
 * Tests AdController and AdsPrefers when the ad SDK has nothing to show. It records callbacks in
 * seen and reads the state kept in the "KKADS_User_property" prefs. Each test gets a new activity
 * and prefs handle, and the controller is obtained from AdController.instance(). Callbacks are
 * added to seen in the order they fire, and tests compare whole lists, so an extra or missing
 * callback fails just as a wrong one does. waitSeconds moves the main looper's clock forward and
 * runs what falls due, so timed retries and failures fire without real waiting.
 */
package com.priletec.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The ad facade over the mediation SDK's stand-in, which never fills an ad (the ad layer needs no app start). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdControllerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The same prefs file the ad code writes; the tests read it and backdate values in it
     * directly.
     */
    private val prefs = activity.getSharedPreferences("KKADS_User_property", Context.MODE_PRIVATE)
    private val ads = AdController.instance()
    private val seen = mutableListOf<String>()
    /**
     * Records the video callbacks; no test expects any of them, so any call to them changes seen
     * and fails the comparison.
     */
    private val video = object : AdController.VideoAdListener {
        override fun onOpen() { seen += "open" }
        override fun onClose() { seen += "close" }
        override fun omComplete() { seen += "reward" }
    }

    /**
     * Appends "init" on success, or the failure message, to seen.
     */
    private fun init() = ads.init(activity, false, object : AdController.MediationListener {
        override fun onInitSucceed() { seen += "init" }
        override fun onFailed(message: String) { seen += "init failed: $message" }
    })

    /**
     * idleFor moves the looper's clock on and runs the tasks that fall due; no real time passes.
     */
    private fun waitSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun initSucceedsButNoInterstitialIsShownAndTheRetentionDateIsKept() {
        init()
        ads.setInterstitialStateListener(object : AdController.InterstitialStateListener {
            override fun onLoaded() { seen += "loaded" }
            override fun onFailed(message: String) { seen += "failed: $message" }
        })
        assertTrue(ads.hasInitAds())
        assertFalse(ads.hasInterstitial(activity))
        ads.showInterstitial(activity, video)
        // Eight seconds leave room for the interstitial failure to be reported.
        waitSeconds(8)
        // Only the init and the failure are recorded: there is no "loaded" and no video callback.
        assertEquals(listOf("init", "failed: no ad ready"), seen)
        // The stored value carries a time after the date, so only its first 10 characters,
        // yyyy-MM-dd, are compared. Both sides use the default time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), prefs.getString("RT_AD_IMPRESSION_TIME", "")!!.take(10))
        // With no ad shown, the first-impression time stays empty.
        assertEquals("", AdsPrefers.getStringByKey(activity, "FIRST_AD_IMPRESSION_TIME"))
    }

    @Test
    fun anUnavailableRewardVideoGivesNoReward() {
        init()
        assertFalse(ads.hasRewardVideo(activity))
        ads.showRewardVideo(activity, "double_coins", video)
        waitSeconds(1)
        // Without a ready video, showRewardVideo reports nothing to the listener.
        assertEquals(listOf("init"), seen)
    }

    @Test
    fun theRetentionEventCountsOnceOnTheDayAfterTheFirstStart() {
        // 24 × 3600 × 1000 = 86 400 000 ms before now.
        val yesterday = Date(System.currentTimeMillis() - 24 * 3600 * 1000L)
        prefs.edit().putString("RT_AD_IMPRESSION_TIME", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(yesterday)).apply()
        init()
        waitSeconds(8)
        // Started the day after the stored time, init counts the retention event once.
        assertEquals(1, prefs.getInt("RT_AD_IMPRESSION_COUNT", 0))
        // A second call does not count it again.
        assertFalse(AdsPrefers.onRetentionEvent(activity))
    }

    @Test
    fun withoutAnAppIdInitFails() {
        // Removes om_app_id from the app's manifest metadata before init reads it.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .applicationInfo.metaData.remove("om_app_id")
        init()
        // Only the failure is recorded; no "init" comes before it.
        assertEquals(listOf("init failed: 初始化AdTiming时，广告位id位非法，初始化失败"), seen)
    }

    @Test
    fun unfilledBannerAndSplashLeaveTheScreenFree() {
        init()
        ads.setBannerStateListener(object : AdController.BannerStateListener {
            override fun onLoaded() { seen += "banner" }
            override fun onFailed() { seen += "no banner" }
            override fun onImpression() { seen += "banner shown" }
        })
        ads.setSplashListener(object : AdController.SplashListener {
            override fun onAdLoad() { seen += "splash" }
            override fun onFailed(message: String) { seen += "no splash: $message" }
            override fun onSplashImpression() { seen += "splash shown" }
        })
        // The container is not attached to any window; a banner added to it would show in
        // childCount.
        val bannerContainer = FrameLayout(activity)
        ads.showBanner(activity, bannerContainer)
        ads.loadSplash(activity, false)
        // The plain activity has no layout of its own, so the logo and the splash container exist
        // here only because loadSplash added them.
        val logo = activity.findViewById<View>(R.id.iv_logo)
        assertEquals(View.VISIBLE, logo.visibility)
        waitSeconds(1)
        // Within a second of looper time the logo is hidden again.
        assertEquals(View.GONE, logo.visibility)
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.sp_container).childCount)
        assertEquals(0, bannerContainer.childCount)
        // The banner's failure is recorded before the splash's.
        assertEquals(listOf("init", "no banner", "no splash: no fill"), seen)
    }

    @Test
    fun gdprConsentCountsOnlyInGdprCountries() {
        // The default locale is process-wide, so it is kept and restored in finally for the tests
        // that follow.
        val locale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            // In a GDPR country the status follows the consent given.
            ads.agreeGDPR(false)
            assertFalse(ads.getGDPRStatus())
            ads.agreeGDPR(true)
            assertTrue(ads.getGDPRStatus())
            Locale.setDefault(Locale.US)
            ads.agreeGDPR(false)
            // Outside GDPR countries the status is true even after consent is refused.
            assertTrue(ads.getGDPRStatus())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun theDailyInterstitialCountStartsAgainOnANewDay() {
        AdsPrefers.refreshDate(activity)
        AdsPrefers.addInterstitialImpressionInDay(activity)
        AdsPrefers.addInterstitialImpressionTimes(activity)
        // A refresh on the same day keeps the day's count at 1.
        AdsPrefers.refreshDate(activity)
        assertEquals(1, AdsPrefers.getInterstitialImpressionInDay(activity))
        // An old last date makes the next refresh start a new day.
        prefs.edit().putString(AdsPrefers.AD_LAST_DATE, "2020-03-01").apply()
        AdsPrefers.refreshDate(activity)
        // The day's count starts again at 0, while the total number of impressions stays at 1.
        assertEquals(0, AdsPrefers.getInterstitialImpressionInDay(activity))
        assertEquals(1, AdsPrefers.getInterstitialImpressionTimes(activity))
    }
}
