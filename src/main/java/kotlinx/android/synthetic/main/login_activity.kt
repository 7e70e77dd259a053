/*
 * Typed accessors for layout login_activity; et_user_name and image_see_password share names and
 * ids with register_activity and activity_revamp_password, so the import decides which one a file
 * uses.
 */
package kotlinx.android.synthetic.main.login_activity

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.thunder.faster.clean.R

val Activity.et_user_name: EditText get() = findViewById(R.id.et_user_name)
val Activity.et_pass_word: EditText get() = findViewById(R.id.et_pass_word)
val Activity.image_see_password: ImageView get() = findViewById(R.id.image_see_password)
