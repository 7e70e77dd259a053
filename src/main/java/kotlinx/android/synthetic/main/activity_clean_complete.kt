// The views of layout activity_clean_complete, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.activity_clean_complete

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.thunder.faster.clean.R

/**
 * Each getter calls findViewById anew on every read and caches nothing, so keep a local when a
 * view is read often.
 */
val Activity.iv_clean_complete: ImageView get() = findViewById(R.id.iv_clean_complete)
val Activity.tv_clean_complete: TextView get() = findViewById(R.id.tv_clean_complete)
/**
 * The result is cast to the declared type, so an id bound to another kind of view fails on read,
 * and an id absent from the current layout yields null, which the non-null type does not allow.
 */
val Activity.clean_complete_top_win_title: TextView get() = findViewById(R.id.clean_complete_top_win_title)
val Activity.clean_complete_top_win_desc: TextView get() = findViewById(R.id.clean_complete_top_win_desc)
val Activity.clean_complete_desc: TextView get() = findViewById(R.id.clean_complete_desc)
val Activity.clean_complete_finish: TextView get() = findViewById(R.id.clean_complete_finish)
val Activity.clean_complete_top_close: View get() = findViewById(R.id.clean_complete_top_close)
val Activity.clean_complete_win_view: View get() = findViewById(R.id.clean_complete_win_view)
