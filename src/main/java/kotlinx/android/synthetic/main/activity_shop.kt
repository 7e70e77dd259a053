/*
 * Typed accessors for layout activity_shop, each running findViewById on every read; they need the
 * activity's content set to a layout with these ids.
 */
package kotlinx.android.synthetic.main.activity_shop

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.thunder.faster.clean.R

/**
 * Cast to RecyclerView, so a view of another type under this id fails at read time.
 */
val Activity.recycler_convert: RecyclerView get() = findViewById(R.id.recycler_convert)
val Activity.recycler_seckill: RecyclerView get() = findViewById(R.id.recycler_seckill)
val Activity.tv_shop_back: View get() = findViewById(R.id.tv_shop_back)
val Activity.ll_seckill: View get() = findViewById(R.id.ll_seckill)
val Activity.tv_hour: TextView get() = findViewById(R.id.tv_hour)
val Activity.tv_minute: TextView get() = findViewById(R.id.tv_minute)
val Activity.tv_second: TextView get() = findViewById(R.id.tv_second)
