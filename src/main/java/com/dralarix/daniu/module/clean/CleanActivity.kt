/*
 * Opens the screen for one clean type, read from the "clean_type" extra, by adding the matching
 * fragment into R.id.rl_context and setting the title. Most types are throttled: if the last run
 * time kept in CleanRecord is within cooldownMillis, the activity launches CleanCompleteActivity
 * with the same type and finishes instead. The chosen fragment is kept in currentFragment, which
 * onBackPressed checks to decide whether back may close the screen. Any failure while reading the
 * extra or building the screen is printed and ends setup early.
 */
package com.dralarix.daniu.module.clean

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dralarix.daniu.base.BaseActivity
import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.app.ActivityTracker
import com.dralarix.daniu.utils.prefs.CleanRecord
import com.thunder.faster.clean.R
import java.io.File

class CleanActivity : BaseActivity() {
    private var currentFragment: BaseFragment? = null
    // a clean of the same type run within this time goes straight to the result page
    private var cooldownMillis = 10 * 60 * 1000

    override fun getLayoutId() = R.layout.activity_clean

    override fun initView() {
        try {
            // A missing extra, or one of another type, makes this cast throw; the catch below then
            // returns before the back button gets its listener.
            val type = intent.getSerializableExtra("clean_type") as ResultCode
            when (type) {
                ResultCode.OCP -> {
                    // Defaults to 60 when the caller passes no grade; OCP has no cooldown and
                    // always shows its fragment.
                    val now = intent.getIntExtra("now_grade", 60)
                    currentFragment = OCOptimizationFragment(now)
                    supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                    findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_ocp)
                    findViewById<ImageView>(R.id.image_back).visibility = View.GONE
                }


                ResultCode.GC -> {
                    // Example: with gcCleanTime 4 minutes ago, the gap is 240000 ms, below 600000,
                    // so the result page opens instead.
                    if(System.currentTimeMillis()- CleanRecord.gcCleanTime>=cooldownMillis){
                        currentFragment = GCFragment()
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_gc)
                    }else{
                        startActivity(
                            Intent(this, CleanCompleteActivity::class.java)
                                .putExtra("clean_type", ResultCode.GC)
                        )
                        finish()
                    }
                }

                ResultCode.PA -> {
                    // Built before the cooldown check, so currentFragment is set even when the
                    // result page is shown; the fragment is only added in the first branch.
                    currentFragment = PAFragment()
                    if(
                    System.currentTimeMillis()- CleanRecord.paCleanTime>=cooldownMillis){
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_pa)
                    }else{
                        // Calling finish before startActivity still launches the result page, and
                        // the line hiding image_back below still runs; the activity only closes
                        // after this method returns.
                        finish()
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", ResultCode.PA))
                    }
                    findViewById<ImageView>(R.id.image_back).visibility = View.GONE
                }

                ResultCode.MPA -> {
                    // The value handed to the fragment is random, from 50 to 59 after truncation.
                    currentFragment = MPAFragment((50 + Math.random() * 10).toInt())
                    if(System.currentTimeMillis()- CleanRecord.mpaCleanTime>=cooldownMillis){
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_mpa)
                    }else{
                        finish()
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", ResultCode.MPA))
                    }
                    findViewById<ImageView>(R.id.image_back).visibility = View.GONE
                }

                ResultCode.PCD -> {
                    currentFragment = PCDFragment()
                    if(
                    System.currentTimeMillis()- CleanRecord.pcdCleanTime>=cooldownMillis){
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_pcd)
                    }else{
                        finish()
                        startActivity(Intent(this, CleanCompleteActivity::class.java).putExtra("clean_type", ResultCode.PCD))
                    }
                    findViewById<ImageView>(R.id.image_back).visibility = View.GONE
                }

                ResultCode.WCC -> {
                    // No cooldown here. The target is this app's external files path with its
                    // "<package>/files" part replaced by another package's cache folder. The
                    // fragment is shown only when that folder exists.
                    val dir =
                        getExternalFilesDir("").toString()
                            .replace("${packageName}/files", "com.tencent.mm/cache")
                    currentFragment = WCCFragment()
                    if (File(dir).isDirectory) {
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_wcc)
                    } else {
                        startActivity(
                            Intent(this, CleanCompleteActivity::class.java)
                                .putExtra("clean_type", ResultCode.WCC)
                        )
                        finish()
                    }
                }

                ResultCode.VC -> {
                    if(System.currentTimeMillis()- CleanRecord.vcCleanTime>=cooldownMillis){
                        currentFragment = VCFragment()
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_vc)
                    }else{
                        startActivity(
                            Intent(this, CleanCompleteActivity::class.java)
                                .putExtra("clean_type", ResultCode.VC)
                        )
                        // Only this skip path stamps a run time, so each visit inside the window
                        // restarts the 10-minute wait.
                        CleanRecord.vcCleanTime = System.currentTimeMillis()
                        finish()
                    }
                }
                //network
                ResultCode.NO -> {
                    if(System.currentTimeMillis()- CleanRecord.noCleanTime>=cooldownMillis){
                        currentFragment = NOFragment()
                        supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                        findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_no)
                    }else{
                        startActivity(
                            Intent(this, CleanCompleteActivity::class.java)
                                .putExtra("clean_type", ResultCode.NO)
                        )
                        finish()
                    }
                    findViewById<ImageView>(R.id.image_back).visibility = View.GONE
                }


                // WCF and RF have no cooldown or directory check and always show their fragment.
                ResultCode.WCF -> {
                    currentFragment = WCFFragment()
                    supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                    findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_wcf)
                }

                ResultCode.RF -> {
                    currentFragment = RFFragment()
                    supportFragmentManager.beginTransaction().add(R.id.rl_context, currentFragment!!).commit()
                    findViewById<TextView>(R.id.tv_title).text = getString(R.string.text_rf)
                }

            }
            // Runs only when the branch above completed without throwing.
            ActivityTracker.record()

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // Reached only when setup did not throw; for branches that hid image_back the listener
        // sits on an invisible view.
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
    }

    /**
     * super is never called, so back does nothing for the OCP, PA, MPA, PCD and NO fragments or
     * when no fragment was set; it closes only the five types listed.
     */
    override fun onBackPressed() {
        if (currentFragment is WCFFragment || currentFragment is RFFragment ||
            currentFragment is WCCFragment || currentFragment is GCFragment || currentFragment is VCFragment
        ) {
            finish()
        }
    }


}
