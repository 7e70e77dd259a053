// The views of layout activity_privacy_agreement, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.activity_privacy_agreement

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.thunder.faster.clean.R

val Activity.privacy_agreement_back_icon: View get() = findViewById(R.id.privacy_agreement_back_icon)
val Activity.privacy_agreement_content: TextView get() = findViewById(R.id.privacy_agreement_content)
