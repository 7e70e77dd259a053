// The views of layout splash_a, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.splash_a

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.thunder.faster.clean.R

val Activity.privacy_dialog: View get() = findViewById(R.id.privacy_dialog)
val Activity.privacy_dialog_title: TextView get() = findViewById(R.id.privacy_dialog_title)
val Activity.privacy_dialog_content: TextView get() = findViewById(R.id.privacy_dialog_content)
val Activity.privacy_dialog_agree: View get() = findViewById(R.id.privacy_dialog_agree)
val Activity.privacy_dialog_disagree: View get() = findViewById(R.id.privacy_dialog_disagree)
