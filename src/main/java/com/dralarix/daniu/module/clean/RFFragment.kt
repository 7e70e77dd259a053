/*
 * Lists stored file records found with a cutoff 300 days in the past, and lets the user select and
 * delete those files. initView registers the fragment with CacheManager and starts a load. Each
 * onFileCleaned report whose path is "success" calls refreshList. refreshList queries the DAO on
 * an IO coroutine, then on the main thread hides the host's loading indicator and fills or
 * refreshes the RecyclerView adapter. Removing selected files deletes them from disk and database,
 * opens the completion screen and finishes the activity.
 */
package com.dralarix.daniu.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralarix.daniu.base.BaseActivity
import com.dralarix.daniu.base.BaseFragment
import com.dralarix.daniu.clean.ResultCode
import com.dralarix.daniu.db.DatabaseHolder
import com.dralarix.daniu.dto.AppInfoBean
import com.dralarix.daniu.dto.SdFileInfoBean
import com.dralarix.daniu.module.adapter.RfAdapter
import com.dralarix.daniu.utils.CacheManager
import com.thunder.faster.clean.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class RFFragment : BaseFragment(), CacheManager.CacheCallback {

    /**
     * Stays null until the first query result reaches the main thread, so the edit button does
     * nothing before then.
     */
    private var adapter: RfAdapter? = null
    /**
     * Zero until initView sets it; refreshList passes it to queryRecentFiles.
     */
    private var thresholdTime: Long = 0
    /**
     * Set in initView; the main-thread part of refreshList needs it to call hideLoading.
     */
    private lateinit var mBaseActivity: BaseActivity

    override fun onAppItem(index: Int, total: Int, appname: String, bean: AppInfoBean?) {

    }

    override fun onScanStart() {

    }

    override fun onProgress(progress: Long) {


    }

    /**
     * Any other path value is ignored, so only a "success" report reloads the list.
     */
    override fun onFileCleaned(path: SdFileInfoBean) {
        if (path.path == "success") {
            refreshList()
        }
    }

    override fun initView() {

        // 300 days before now
        thresholdTime = System.currentTimeMillis() - 86400000L * 30 * 10
        CacheManager.registerCallback(this)
        CacheManager.startLoad()
        mBaseActivity = activity as BaseActivity
        mBaseActivity.setupToolbar()
        // Each tap flips edit mode, shows or hides the remove button, swaps the label between edit
        // and cancel, and reloads the list.
        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            if (adapter != null) {
                if (adapter!!.isEditMode) {
                    adapter!!.isEditMode = false
                    requireView().findViewById<TextView>(R.id.tv_remove).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_edit).text =
                        getString(R.string.edit)
                } else {
                    adapter!!.isEditMode = true
                    requireView().findViewById<TextView>(R.id.tv_remove).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_edit).text =
                        getString(R.string.cancel)
                }
                refreshList()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_remove).setOnClickListener {
            val removeList = ArrayList<SdFileInfoBean>()

            // The loop walks this copy, so it can remove entries from the adapter's own list while
            // iterating.
            removeList.addAll(adapter!!.getItems())

            for (removeItem in removeList) {
                if (removeItem.selected) {
                    // Only files that File.delete() actually removes are dropped from the list and
                    // the database; a failed delete leaves the item in place.
                    if (File(removeItem.path).delete()) {
                        adapter!!.getItems().remove(removeItem)
                        // The database delete runs in the background and is not awaited before the
                        // screen closes.
                        GlobalScope.launch(Dispatchers.IO) {
                            val dao = DatabaseHolder.getDao()
                            dao.deleteFiles(removeItem)
                        }

                    }
                }

                // Once edit mode is switched off, this check fails on later passes, so the reset
                // happens at most once per removal.
                if (adapter!!.isEditMode) {
                    adapter!!.isEditMode = false
                    requireView().findViewById<TextView>(R.id.tv_remove).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_edit).text =
                        getString(R.string.edit)
                }
            }

            removeList.clear()
            removeList.clone()

            // The completion screen receives ResultCode.RF as clean_type.
            startActivity(
                Intent(
                    context, CleanCompleteActivity::class.java
                ).putExtra("clean_type", ResultCode.RF)
            )


            activity!!.finish()
            adapter!!.notifyDataSetChanged()
        }

    }

    fun refreshList() {
        GlobalScope.launch(Dispatchers.IO) {
            val dao = DatabaseHolder.getDao()
            val queryRecentFiles = dao.queryRecentFiles(thresholdTime)
            GlobalScope.launch(Dispatchers.Main) {
                // The query result is copied into a new list before the adapter gets it.
                val clone = ArrayList<SdFileInfoBean>()
                mBaseActivity.hideLoading()
                // If the fragment's view is already gone, the loading indicator is still hidden
                // but the list is left alone.
                if (view == null) return@launch
                clone.addAll(queryRecentFiles)
                if (adapter == null) {
                    requireView().findViewById<RecyclerView>(R.id.rf_recycler).layoutManager =
                        LinearLayoutManager(context)

                    // On the first result, the layout manager is set before the adapter is
                    // attached.
                    adapter = RfAdapter(context!!, clone, R.layout.rf_layout_item)
                    requireView().findViewById<RecyclerView>(R.id.rf_recycler).adapter = adapter
                } else {
                    adapter!!.getItems().clear()
                    adapter!!.getItems().addAll(clone)
                    // Later refreshes replace the adapter's items in place, reset the layout
                    // manager and redraw every row.
                    requireView().findViewById<RecyclerView>(R.id.rf_recycler).layoutManager =
                        LinearLayoutManager(context)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.rf_f, container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so CacheManager stops calling this fragment.
        CacheManager.unregisterCallback(this)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
