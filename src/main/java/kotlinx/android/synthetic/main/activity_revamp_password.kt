/*
 * Typed accessors for the views of layout activity_revamp_password; each read runs findViewById on
 * the activity's current content, so they work only after setContentView has set a layout holding
 * these ids.
 */
package kotlinx.android.synthetic.main.activity_revamp_password

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.thunder.faster.clean.R

val Activity.tv_revamp_back: TextView get() = findViewById(R.id.tv_revamp_back)
val Activity.tv_complete: TextView get() = findViewById(R.id.tv_complete)
val Activity.image_see_old_password: ImageView get() = findViewById(R.id.image_see_old_password)
val Activity.image_see_new_password: ImageView get() = findViewById(R.id.image_see_new_password)
val Activity.image_see_password: ImageView get() = findViewById(R.id.image_see_password)
/**
 * Same name and id as in login_activity and register_activity; the import chooses the package, and
 * the lookup is identical.
 */
val Activity.et_user_name: EditText get() = findViewById(R.id.et_user_name)
val Activity.et_old_password: EditText get() = findViewById(R.id.et_old_password)
val Activity.et_new_password: EditText get() = findViewById(R.id.et_new_password)
val Activity.et_new_two_password: EditText get() = findViewById(R.id.et_new_two_password)
