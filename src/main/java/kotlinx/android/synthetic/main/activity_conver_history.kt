// The views of layout activity_conver_history, looked up by id (what the Kotlin synthetic-views plugin generated).
package kotlinx.android.synthetic.main.activity_conver_history

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.thunder.faster.clean.R

val Activity.tv_cov_his_back: View get() = findViewById(R.id.tv_cov_his_back)
val Activity.tv_no_data: TextView get() = findViewById(R.id.tv_no_data)
val Activity.recycler_cov_his: RecyclerView get() = findViewById(R.id.recycler_cov_his)
