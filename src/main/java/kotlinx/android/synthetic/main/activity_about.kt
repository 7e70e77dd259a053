// The views of layout activity_about, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.activity_about

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.thunder.faster.clean.R

val Activity.about_a_back_icon: View get() = findViewById(R.id.about_a_back_icon)
val Activity.tv_about_app_version_name: TextView get() = findViewById(R.id.tv_about_app_version_name)
val Activity.about_a_privacy: View get() = findViewById(R.id.about_a_privacy)
val Activity.about_a_check_update: View get() = findViewById(R.id.about_a_check_update)
