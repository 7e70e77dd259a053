/*
 * Routes a cleaning request either to the screen that performs it or, when it is not due, straight
 * to CleanCompleteActivity. initView reads the CleanType from the "clean_type" extra. For each
 * type it either adds the matching fragment into R.id.rl_context and sets the title, or starts
 * CleanCompleteActivity with the same type and finishes. For GC, PA, PCD, VC and NO the choice
 * depends on whether ten minutes have passed since the time stored in CleanTimePrefs; for WCC it
 * depends on a directory existing. The added fragment is kept in currentFragment, which
 * onBackPressed reads to decide whether back closes the screen.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.view.View
import clean.model.CleanType
import com.thunder.faster.clean.R
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import kotlinx.android.synthetic.main.activity_clean.*
import java.io.File

/**
 * 清理加速
 */
class CleanActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_clean

    /**
     * Minimum gap between runs of a timed clean: 10 * 60 * 1000 = 600000 ms, ten minutes. For
     * example, a run stored 5 minutes ago gives a difference of 300000, below this, so the
     * complete screen is shown instead of the fragment.
     */
    private val cleanIntervalMs = 10 * 60 * 1000

    override fun initView() {
        try {
            // A missing extra makes this cast throw, and the catch below then returns before the
            // back-button listener is set.
            val type = intent.getSerializableExtra("clean_type") as CleanType
            when (type) {
                CleanType.OCP -> {
                    // 一键加速
                    currentFragment = OCOptimizationFragment(intent.getIntExtra("now_grade", 60))
                    supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                    tv_title.text = getString(R.string.text_ocp)
                    image_back.visibility = View.GONE
                }
                CleanType.GC -> {
                    // Elapsed milliseconds since the last stored GC run are compared with the
                    // ten-minute interval; an equal value already counts as due.
                    if (System.currentTimeMillis() - CleanTimePrefs.getGcCleanTime() >= cleanIntervalMs) {
                        currentFragment = GCFragment()
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        tv_title.text = getString(R.string.text_gc)
                    } else {
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.GC))
                        finish()
                    }
                }
                CleanType.PA -> {
                    currentFragment = PAFragment()
                    if (System.currentTimeMillis() - CleanTimePrefs.getPaCleanTime() >= cleanIntervalMs) {
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        tv_title.text = getString(R.string.text_pa)
                    } else {
                        finish()
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.PA))
                    }
                    image_back.visibility = View.GONE
                }
                CleanType.MPA -> {
                    // 病毒扫描
                    currentFragment = MPAFragment((50 + Math.random() * 10).toInt())
                    supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                    tv_title.text = getString(R.string.text_mpa)
                    image_back.visibility = View.GONE
                }
                CleanType.PCD -> {
                    // 手机降温
                    currentFragment = PCDFragment()
                    if (System.currentTimeMillis() - CleanTimePrefs.getPcdCleanTime() >= cleanIntervalMs) {
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        tv_title.text = getString(R.string.text_pcd)
                    } else {
                        finish()
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.PCD))
                    }
                    image_back.visibility = View.GONE
                }
                CleanType.WCC -> {
                    // 微信清理
                    val path = this.getExternalFilesDir("").toString()
                    currentFragment = WCCFragment()
                    // Swapping the "<package>/files" tail for the cache folder of the package
                    // named in the replacement gives a sibling folder beside this app's data
                    // folder; if the tail is not found, the path stays unchanged.
                    val newPath: String = path.replace(
                        this.getPackageName().toString() + "/files",
                        "com.tencent.mm/cache"
                    )
                    val check = File(newPath)
                    // Only an existing directory leads to the WCC fragment; otherwise the complete
                    // screen is shown.
                    if (check.isDirectory) {
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        tv_title.text = getString(R.string.text_wcc)
                    } else {
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.WCC))
                        finish()
                    }
                }
                CleanType.VC -> {
                    if (System.currentTimeMillis() - CleanTimePrefs.getVcCleanTime() >= cleanIntervalMs) {
                        currentFragment = VCFragment()
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        tv_title.text = getString(R.string.text_vc)
                    } else {
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.VC))
                        // Only this skip path writes the stored time, so each skipped VC request
                        // restarts the ten-minute wait from now.
                        CleanTimePrefs.setVcCleanTime(System.currentTimeMillis())
                        finish()
                    }
                }
                CleanType.NO -> {
                    // 网络优化
                    if (System.currentTimeMillis() - CleanTimePrefs.getNoCleanTime() >= cleanIntervalMs) {
                        currentFragment = NOFragment()
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        tv_title.text = getString(R.string.text_no)
                    } else {
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.NO))
                        finish()
                    }
                    image_back.visibility = View.GONE
                }
                CleanType.WCF -> {
                    currentFragment = WCFFragment()
                    supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                    tv_title.text = getString(R.string.text_wcf)
                }
                CleanType.RF -> {
                    currentFragment = RFFragment()
                    supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                    tv_title.text = getString(R.string.text_rf)
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            // Any exception while choosing the branch is only logged; returning here leaves
            // image_back without a click listener.
            e.printStackTrace()
            return
        }

        image_back.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back closes the screen only when the current fragment is one of these five types; for
        // other fragments, or when none was set, back is ignored because super is not called.
        if (currentFragment is WCFFragment || currentFragment is RFFragment || currentFragment is WCCFragment || currentFragment is GCFragment || currentFragment is VCFragment) {
            finish()
        }
    }

    /**
     * Assigned in initView; stays null for the else branch and for the GC, VC and NO paths that
     * finish without a fragment.
     */
    private var currentFragment: BaseFragment? = null
}
