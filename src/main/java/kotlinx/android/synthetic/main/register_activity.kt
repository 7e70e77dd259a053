/*
 * Typed accessors for layout register_activity, each a findViewById on every read, so valid only
 * once that layout is the activity's content.
 */
package kotlinx.android.synthetic.main.register_activity

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.thunder.faster.clean.R

val Activity.image_register_cancel: ImageView get() = findViewById(R.id.image_register_cancel)
val Activity.image_see_affirm_pass_world: ImageView get() = findViewById(R.id.image_see_affirm_pass_world)
val Activity.image_see_password: ImageView get() = findViewById(R.id.image_see_password)
val Activity.tv_complete: TextView get() = findViewById(R.id.tv_complete)
/**
 * et_user_name, image_see_password and tv_complete share names and ids with other layout packages;
 * the import picks the package, and the lookup is the same.
 */
val Activity.et_user_name: EditText get() = findViewById(R.id.et_user_name)
val Activity.et_pass_word: EditText get() = findViewById(R.id.et_pass_word)
val Activity.et_see_affirm_pass_world: EditText get() = findViewById(R.id.et_see_affirm_pass_world)
