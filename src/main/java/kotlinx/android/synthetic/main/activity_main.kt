// The views of layout activity_main, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.talvetec.qqwe.view.NoSlidingViewPager
import com.thunder.faster.clean.R

val Activity.main_content_vp: NoSlidingViewPager get() = findViewById(R.id.main_content_vp)
