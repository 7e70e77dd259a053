/*
 * Hosts the app's single cleaning screen inside a view pager and starts app-wide services.
 * initView initializes the clean feature, logs a launch event, registers with EventBus, installs a
 * one-page adapter and prepares the dialog helper when either ad flag is on. onDestroy resets that
 * helper and unregisters from EventBus. A GET_TASK event only hides the progress indicator, and a
 * result for permission request code 1 opens AClean when storage write access is held.
 */
package com.talvetec.qqwe.module.main

import android.Manifest
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.thunder.faster.clean.R
import com.jaldatra.base.logging.Analytics as AppLogger
import com.jaldatra.toolkits.feature_clean.CleanInitializer
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.module.clean.CleanFragment
import com.talvetec.app.utils.AdjustTracker
import com.talvetec.app.utils.DialogState.DialogHelper as LifecycleHelper
import com.talvetec.qqwe.utils.prefs.AdPrefs
import com.talvetec.qqwe.utils.prefs.TaskPrefs
import com.talvetec.qqwe.utils.prefs.UsageStatsPrefs
import common.event.bus.model.EventMessage
import lanbetra.toolbox.full.PermissionUtils
import lanbetra.toolbox.full.clean.AClean
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * The lazy holder makes the pager adapter get the same CleanFragment instance on every getItem
     * call instead of a new one each time.
     */
    private val cleanFragmentLazy = lazy { CleanFragment() }

    val cleanFragment: CleanFragment
        get() = cleanFragmentLazy.value

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        CleanInitializer.init(this)
        AppLogger.logEvent(this, "app_launch")
        // This must stay paired with the unregister in onDestroy, because EventBus keeps a
        // reference to this activity until then.
        EventBus.getDefault().register(this)
        val params = hashMapOf<String, Any>()
        params["session"] = TaskPrefs.getSession()
        params["gsid"] = TaskPrefs.getConstantKey()
        main_content_vp.slide = false
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches RESUMED. getCount
        // is 1, so every position maps to cleanFragment.
        val fragAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> cleanFragment
                    else -> cleanFragment
                }
            }

            override fun getCount(): Int = 1
        }
        main_content_vp.offscreenPageLimit = 1
        main_content_vp.adapter = fragAdapter
        UsageStatsPrefs.isPackageUsageStatsEnabled()
        // The helper is prepared, with an empty callback, only when at least one of the two ad
        // flags is true.
        val adEnvVal = AdPrefs.isAdFinishTaskEnabled() || AdPrefs.isAdHomeAdEnabled()
        if (adEnvVal) {
            LifecycleHelper.prepare(this) {
            }
        }
        AdjustTracker.trackAdEvent()

    }

    override fun onDestroy() {
        super.onDestroy()
        LifecycleHelper.reset()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.type) {
            "GET_TASK" -> {
                hideProgress()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Storage write access is checked again with PermissionUtils rather than read from
            // grantResults before AClean is opened.
            1 -> {
                if (PermissionUtils.hasPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    val intent = Intent(this, AClean::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }


}
