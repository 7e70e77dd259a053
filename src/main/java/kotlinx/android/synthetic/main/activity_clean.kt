// The views of layout activity_clean, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.activity_clean

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.thunder.faster.clean.R

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.image_back: ImageView get() = findViewById(R.id.image_back)
