/*
 * Base screen that nests each subclass layout inside a shared frame that also holds a progress
 * overlay. onCreate sets base_layout, inflates getLayoutId() into frame_context, calls initView
 * and finally makes the status bar transparent. Because of that order, initView can already find
 * the subclass views. showProgress and hideProgress show or hide the overlay and start or stop its
 * Lottie animation together.
 */
package com.talvetec.qqwe.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.thunder.faster.clean.R
import kotlinx.android.synthetic.main.base_layout.*

abstract class BaseActivity : AppCompatActivity() {

    abstract fun initView()

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.base_layout)
        val frameContext = findViewById<FrameLayout>(R.id.frame_context)
        // Passing frameContext as the root attaches the inflated subclass layout to it, so its
        // views can be found by id once this call returns.
        View.inflate(this, getLayoutId(), frameContext)

        initView()
        setTransparentStatusBar(window)
    }

    fun showProgress() {
        progress_container.visibility = View.VISIBLE
        progress_container.setOnClickListener(ConsumeClickListener)
        // Playback is queued on the view's message queue, so it starts after this method returns
        // instead of inline.
        lottie_progress.post {
            lottie_progress.playAnimation()
        }
    }

    fun hideProgress() {
        lottie_progress.cancelAnimation()
        progress_container.visibility = View.GONE
    }

    fun setClickListeners(onClickListener: View.OnClickListener, vararg views: View) {
        for (view in views) {
            view.setOnClickListener(onClickListener)
        }
    }

    fun setTransparentStatusBar(window: Window) {
        // Any failure here is dropped, and the status bar keeps its default look.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
                // for the transparent statusBarColor below to be drawn.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                val decorView = window.decorView

                val flag = decorView.systemUiVisibility
                // Adds these flags to the existing ones so content is laid out behind the status
                // bar; layouts must leave room for the bar themselves.
                decorView.systemUiVisibility =
                    flag or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT
            } else {
                // Before Lollipop, statusBarColor does not exist, so only a translucent bar is
                // requested.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } catch (e: Exception) {
        }

    }

    // Swallows clicks on the progress overlay so they don't reach the views below it.
    private object ConsumeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }
}
