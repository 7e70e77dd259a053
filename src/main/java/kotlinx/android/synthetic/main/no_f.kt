// The views of layout no_f, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.no_f

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.thunder.faster.clean.R

/**
 * requireView throws IllegalStateException while the fragment has no view, so these getters work
 * only between onCreateView and onDestroyView.
 */
val Fragment.iv_net_pointer: ImageView get() = requireView().findViewById(R.id.iv_net_pointer)
val Fragment.ll_no_speed: View get() = requireView().findViewById(R.id.ll_no_speed)
/**
 * progress_elevate_speed and progress_speed are two separate ProgressBars, each looked up by its
 * own id on every read.
 */
val Fragment.progress_elevate_speed: ProgressBar get() = requireView().findViewById(R.id.progress_elevate_speed)
val Fragment.progress_speed: ProgressBar get() = requireView().findViewById(R.id.progress_speed)
val Fragment.tv_speed: TextView get() = requireView().findViewById(R.id.tv_speed)
val Fragment.tv_net_speed: TextView get() = requireView().findViewById(R.id.tv_net_speed)
