// The views of layout mpa_f, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.mpa_f

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.thunder.faster.clean.R

/**
 * Each getter calls requireView, which throws IllegalStateException while the fragment has no view
 * (before onCreateView returns one or after onDestroyView), so read these only while the view
 * exists.
 */
val Fragment.mpa_image_grade: ImageView get() = requireView().findViewById(R.id.mpa_image_grade)
val Fragment.tv_mpa: TextView get() = requireView().findViewById(R.id.tv_mpa)
/**
 * The ids pair a ProgressBar with an ImageView for each of msg, camera, pay and microphone; every
 * read repeats the lookup in the fragment's view.
 */
val Fragment.progress_msg_safety: ProgressBar get() = requireView().findViewById(R.id.progress_msg_safety)
val Fragment.iv_msg_safety: ImageView get() = requireView().findViewById(R.id.iv_msg_safety)
val Fragment.progress_camera_safety: ProgressBar get() = requireView().findViewById(R.id.progress_camera_safety)
val Fragment.iv_camera_safety: ImageView get() = requireView().findViewById(R.id.iv_camera_safety)
val Fragment.progress_pay_safety: ProgressBar get() = requireView().findViewById(R.id.progress_pay_safety)
val Fragment.iv_pay_safety: ImageView get() = requireView().findViewById(R.id.iv_pay_safety)
val Fragment.progress_microphone_safety: ProgressBar get() = requireView().findViewById(R.id.progress_microphone_safety)
val Fragment.iv_microphone_safety: ImageView get() = requireView().findViewById(R.id.iv_microphone_safety)
