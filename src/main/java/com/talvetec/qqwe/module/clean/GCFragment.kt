/*
 * Shows the largest cached apps and lets the user clear them. lazyLoad registers this fragment
 * with CleanManager and starts an app scan. onAppScanned collects every reported bean and, on the
 * final callback, keeps the ten largest distinct names, fills the adapter and reveals the
 * checkboxes and clean button. totalSize is shared state: onAppScanned, onProgress and the rubbish
 * checkbox change it, and every size label reads it. Tapping clean passes the selected entries to
 * CleanManager.cleanCache, counts the shown number down on a background coroutine, then opens
 * CleanCompleteActivity and finishes the host activity.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvetec.qqwe.base.BaseFragment
import clean.model.CleanType
import com.talvetec.qqwe.dto.AppInfoBean
import com.talvetec.qqwe.dto.SdFileInfoBean
import com.talvetec.qqwe.module.adapter.GcCacheAdapter
import com.talvetec.qqwe.module.adapter.ProgressListener
import com.talvetec.app.utils.CleanManager
import com.talvetec.app.utils.SizeFormatter
import com.talvetec.qqwe.utils.prefs.CleanTimePrefs
import com.thunder.faster.clean.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GCFragment : BaseFragment(), CleanManager.CleanListener, ProgressListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Byte total behind the size labels; the scan adds to it, onProgress adds signed deltas, and
     * unchecking the rubbish box resets it to 0.
     */
    private var totalSize: Long = 0

    /**
     * Assigned in lazyLoad; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var mGcCacheAdapter: GcCacheAdapter

    /**
     * Every bean reported by onAppScanned, in arrival order; repeated names are filtered only when
     * the top ten are picked.
     */
    private val appList = arrayListOf<AppInfoBean>()

    /**
     * Added to totalSize for tv_cache_num_size and shown alone in tv_unload; as declared it is 0,
     * so those sums equal totalSize.
     */
    private val randomBase: Long = 0L

    /**
     * The delta is applied only while the result stays positive. For example, with totalSize 500,
     * a size of -200 shows 300, while -600 gives -100, which resets the total to 0 and clears the
     * rubbish checkbox.
     */
    override fun onProgress(size: Long) {
        val newSize = totalSize + size

        if (newSize > 0L) {
            totalSize = newSize
            requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                SizeFormatter.formatMegabytes(totalSize + randomBase)
            requireView().findViewById<TextView>(R.id.tv_rubbish).text = SizeFormatter.formatMegabytes(
                totalSize
            ) + "MB"
        } else {
            totalSize = 0L
            requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                SizeFormatter.formatMegabytes(randomBase + 0L)
            // If the box was checked, this also fires onCheckedChanged, whose unchecked branch
            // rewrites both labels.
            requireView().findViewById<CheckBox>(R.id.checkbox_rubbish).isChecked = false
        }
    }

    override fun onFileFound(path: SdFileInfoBean) {

    }

    override fun onAppScanned(
        progress: Int,
        max: Int,
        appname: String,
        baseInfo: AppInfoBean?
    ) {
        // Throws NullPointerException if the scan reports a null bean.
        appList.add(baseInfo!!)
        // Only the final callback builds the list; earlier calls just accumulate.
        if (progress >= max) {
            // Sorted largest first, so the first ten distinct names kept below are the biggest
            // apps.
            appList.sortWith(SizeDescComparator.sizeComparator)
            val topTen =
                ArrayList<AppInfoBean>().apply {
                    val seenNames: HashSet<CharSequence> = HashSet(appList.size)
                    for (bean in appList) {
                        // HashSet.add returns false for a name already seen, so only the largest
                        // entry per name is kept. For example, A 900, B 700, A 300 keeps A and B
                        // and adds 1600 to totalSize. After ten entries, names are still recorded
                        // but nothing more is added.
                        if (seenNames.add(bean.appName!!) && this.size < 10) {
                            this.add(bean)
                            totalSize += bean.cacheBytes + bean.dataBytes + bean.appBytes + bean.internalCacheBytes
                        }
                    }
                }
            mGcCacheAdapter.data.addAll(topTen)
            requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                SizeFormatter.formatMegabytes(totalSize + randomBase)
            requireView().findViewById<TextView>(R.id.tv_rubbish).text =
                SizeFormatter.formatMegabytes(totalSize) + "MB"

            // No further scan callbacks are needed once the list is built.
            CleanManager.removeListener(this)
            requireView().findViewById<CheckBox>(R.id.checkbox_rubbish).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_rubbish).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progress_rubbish).visibility = View.GONE

            requireView().findViewById<CheckBox>(R.id.checkbox_unload).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_unload).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_unload).text =
                SizeFormatter.formatMegabytes(randomBase) + "MB"
            requireView().findViewById<ProgressBar>(R.id.progress_unload).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv_promptly_clean).visibility = View.VISIBLE
            // Redraws after the bulk addAll above.
            mGcCacheAdapter.notifyDataSetChanged()
        }
    }

    override fun onScanFinished() {

    }

    override fun onBytesFreed(bytes: Long) {

    }

    override fun lazyLoad() {
        // Registered before the scan starts so no callback is missed.
        CleanManager.addListener(this)
        CleanManager.setCancelled(false)
        CleanManager.startAppScan()
        requireView().findViewById<RecyclerView>(R.id.recycler_cache).layoutManager =
            LinearLayoutManager(context)
        mGcCacheAdapter =
            GcCacheAdapter(context!!, ArrayList(), R.layout.gc_caache_item, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_cache).adapter = mGcCacheAdapter

        // These are the two views whose ids onClick handles.
        setClickListeners(this, requireView().findViewById<LinearLayout>(R.id.ll_rubbish), requireView().findViewById<TextView>(R.id.tv_promptly_clean))

        requireView().findViewById<CheckBox>(R.id.checkbox_unload)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.checkbox_rubbish)
            .setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Throws NullPointerException if no button is passed.
        when (buttonView!!.id) {
            // The unload box only changes whether randomBase is added to the headline figure; when
            // unchecked and the total is 0, the label shows the literal "0".
            R.id.checkbox_unload -> {
                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                        SizeFormatter.formatMegabytes(totalSize + randomBase)

                } else {
                    if (totalSize == 0L) {
                        requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                            "0"

                    } else {
                        requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                            SizeFormatter.formatMegabytes(totalSize)
                    }
                }

            }
            // Selects or deselects every listed app, which decides what cleanCache receives.
            // Checking adds the sum of all listed sizes to totalSize (items of 900 and 700 on a
            // total of 0 give 1600). Unchecking sets the total to 0.
            R.id.checkbox_rubbish -> {
                var data: Long = 0
                (mGcCacheAdapter.data as ArrayList<AppInfoBean>).forEach { appInfo: AppInfoBean ->
                    appInfo.selected = isChecked
                }
                mGcCacheAdapter.notifyDataSetChanged()

                if (isChecked) {
                    (mGcCacheAdapter.data as ArrayList<AppInfoBean>).forEach { appInfo: AppInfoBean ->
                        data += appInfo.internalCacheBytes + appInfo.cacheBytes + appInfo.dataBytes + appInfo.appBytes
                    }
                    totalSize += data

                    if (requireView().findViewById<CheckBox>(R.id.checkbox_unload).isChecked) {
                        requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                            SizeFormatter.formatMegabytes(totalSize + randomBase)
                        requireView().findViewById<TextView>(R.id.tv_rubbish).text = SizeFormatter.formatMegabytes(
                            totalSize
                        ) + "MB"
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                            SizeFormatter.formatMegabytes(
                                totalSize
                            )
                        requireView().findViewById<TextView>(R.id.tv_rubbish).text = SizeFormatter.formatMegabytes(
                            totalSize
                        ) + "MB"
                    }
                } else {
                    totalSize = 0L
                    if (requireView().findViewById<CheckBox>(R.id.checkbox_unload).isChecked) {
                        requireView().findViewById<TextView>(R.id.tv_cache_num_size).text =
                            SizeFormatter.formatMegabytes(randomBase)
                        requireView().findViewById<TextView>(R.id.tv_rubbish).text = "0MB"
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_cache_num_size).text = "0"
                        requireView().findViewById<TextView>(R.id.tv_rubbish).text = "0MB"
                    }
                }
            }
        }
    }

    /**
     * Throws NullPointerException if no view is passed.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_promptly_clean -> {
                // Only entries whose selected flag is set are cleaned.
                CleanManager.cleanCache(mGcCacheAdapter.data.filter { it.selected })
                // Copies the displayed number, which the countdown below parses and then lowers.
                requireView().findViewById<TextView>(R.id.pa_cache_size).text =
                    requireView().findViewById<TextView>(R.id.tv_cache_num_size).text
                var animation: Animation = AnimationUtils.loadAnimation(context, R.anim.oco_rotate_anim)
                animation.interpolator = LinearInterpolator()
                if (animation != null) {
                    requireView().findViewById<ImageView>(R.id.pa_image_pro)
                        .startAnimation(animation)
                } else {
                    requireView().findViewById<ImageView>(R.id.pa_image_pro).animation = animation
                    requireView().findViewById<ImageView>(R.id.pa_image_pro).startAnimation(animation)
                }
                // The countdown parses the shown text as a float and truncates it to an int, then
                // lowers it by 20 per millisecond step. Each posted update reads the shared size
                // when it runs, not when it was posted. For example, 103.5 becomes 103, with steps
                // 83, 63, 43, 23, 3, then -17 ends the loop.
                GlobalScope.launch(Dispatchers.IO) {
                    var size =
                        requireView().findViewById<TextView>(R.id.pa_cache_size).text.toString()
                            .toFloat().toInt()
                    var type = 20
                    val inttotsize = size / type
                    // This runs size/20 + 1 iterations, removing more than the starting value, so
                    // a non-negative start always ends at or below 0.
                    for (i in 0..inttotsize) {
                        delay(1)
                        size -= type
                        GlobalScope.launch(Dispatchers.Main) {
                            // The fragment may be detached during the countdown, and requireView
                            // would then throw.
                            if (!isAdded || view == null) return@launch
                            if (size > 0) {
                                requireView().findViewById<TextView>(R.id.pa_cache_size).text =
                                    size.toString()
                            }
                        }
                        if (size <= 0) {
                            break
                        }
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        if (!isAdded || view == null) return@launch
                        if (size <= 0) {
                            requireView().findViewById<TextView>(R.id.pa_cache_size).text = "0"
                            startActivity(
                                Intent(
                                    context,
                                    CleanCompleteActivity::class.java
                                ).putExtra("clean_type", CleanType.GC)
                            )
                            // The clean time is recorded before the host activity is closed.
                            CleanTimePrefs.setGcCleanTime(System.currentTimeMillis())
                            activity!!.finish()
                        }
                    }
                }
                // Runs immediately, while the countdown is still in progress.
                requireView().findViewById<View>(R.id.gc_clean).visibility = View.VISIBLE
            }

            R.id.ll_rubbish -> {
                // Toggles the list; the up icon marks it collapsed and the down icon marks it
                // expanded.
                if (requireView().findViewById<RecyclerView>(R.id.recycler_cache).visibility == View.VISIBLE) {
                    requireView().findViewById<ViewGroup>(R.id.recycler_cache).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_rubbish)
                        .setImageResource(R.drawable.file_up_ic)

                } else {
                    requireView().findViewById<ImageView>(R.id.iv_rubbish)
                        .setImageResource(R.drawable.file_down_ic)
                    requireView().findViewById<ViewGroup>(R.id.recycler_cache).visibility =
                        View.VISIBLE
                }
            }

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.gc_f, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers the case where the fragment is destroyed before the scan's final callback removes
        // the listener.
        CleanManager.removeListener(this)
    }
}
