// The views of layout activity_message_feedback, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.activity_message_feedback

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.thunder.faster.clean.R

val Activity.message_feedback_a_back_icon: View get() = findViewById(R.id.message_feedback_a_back_icon)
val Activity.message_feedback_a_submit: View get() = findViewById(R.id.message_feedback_a_submit)
val Activity.message_feedback_a_content: EditText get() = findViewById(R.id.message_feedback_a_content)
