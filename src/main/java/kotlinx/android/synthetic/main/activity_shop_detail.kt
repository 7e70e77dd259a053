/*
 * Typed accessors for layout activity_shop_detail, each a fresh findViewById on every read, all
 * declared as TextView so a view of another type fails the cast.
 */
package kotlinx.android.synthetic.main.activity_shop_detail

import android.app.Activity
import android.widget.TextView
import com.thunder.faster.clean.R

val Activity.tv_purchase_now: TextView get() = findViewById(R.id.tv_purchase_now)
val Activity.tv_cov_back: TextView get() = findViewById(R.id.tv_cov_back)
val Activity.tv_cov_detail_name: TextView get() = findViewById(R.id.tv_cov_detail_name)
val Activity.tv_gold_number: TextView get() = findViewById(R.id.tv_gold_number)
val Activity.tv_cov_number: TextView get() = findViewById(R.id.tv_cov_number)
