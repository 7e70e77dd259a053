// The views of layout base_layout, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.base_layout

import android.app.Activity
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.thunder.faster.clean.R

val Activity.progress_container: View get() = findViewById(R.id.progress_container)
val Activity.lottie_progress: LottieAnimationView get() = findViewById(R.id.lottie_progress)
