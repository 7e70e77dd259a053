/*
 * Lists files found by the SD scan and lets the user delete the selected ones. lazyLoad registers
 * this fragment with CleanManager, starts the scan and shows a progress indicator. When
 * onFileFound receives a bean whose path is "success", queryFile reads files newer than startTime
 * from the database on an IO coroutine and loads them into RfAdapter on the main thread. The edit
 * button toggles the adapter's select mode, and the remove button deletes the selected files from
 * disk and from the database, then opens the completion screen and finishes the activity.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clean.model.CleanType
import com.thunder.faster.clean.R
import com.talvetec.app.utils.CleanManager
import com.talvetec.app.utils.CleanManager.CleanListener
import com.talvetec.qqwe.base.BaseActivity
import com.talvetec.qqwe.base.BaseFragment
import com.talvetec.qqwe.db.DatabaseProvider
import com.talvetec.qqwe.dto.AppInfoBean
import com.talvetec.qqwe.dto.SdFileInfoBean
import com.talvetec.qqwe.module.adapter.RfAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class RFFragment : BaseFragment(), CleanListener {

    /**
     * Null until the first queryFile result arrives; that call creates it, and every later call
     * reuses it with new data.
     */
    private var adapter: RfAdapter? = null
    /**
     * Set in lazyLoad before the scan can trigger any query, so queryFile always has a lower bound
     * to pass to findRecentFiles.
     */
    private var startTime: Long = 0

    /**
     * The listener is added before the scan starts so the scan's "success" callback reaches
     * onFileFound. The window of 300 days is 25,920,000,000 ms.
     */
    override fun lazyLoad() {
        // lower bound for the file query: 300 days ago
        startTime = System.currentTimeMillis() - 1000L * 24 * 60 * 60 * 300
        CleanManager.addListener(this)
        CleanManager.startSdScan()
        // The progress indicator stays visible until the main-thread block in queryFile hides it.
        baseActivity!!.showProgress()

        // Each tap flips the select mode, shows the remove button only while selecting, and
        // switches the label between edit and cancel. Tapping does nothing before the first query
        // has created the adapter.
        requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            adapter?.let {
                if (it.selectMode) {
                    it.selectMode = false
                    requireView().findViewById<TextView>(R.id.tv_remove).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_edit).text =
                        getString(R.string.edit)
                } else {
                    it.selectMode = true
                    requireView().findViewById<TextView>(R.id.tv_remove).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_edit).text =
                        getString(R.string.cancel)
                }
                queryFile()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_remove).setOnClickListener {
            // Iterates over a copy because matching entries are removed from adapter.data inside
            // the loop.
            val arrayList = ArrayList<SdFileInfoBean>()
            arrayList.addAll(adapter!!.data)
            arrayList.forEach {
                if (it.selected) {
                    // An entry leaves the list and the database only if the file is actually
                    // deleted from disk. If the delete fails, the entry stays. Each database
                    // delete runs in its own IO coroutine.
                    if (File(it.path).delete()) {
                        adapter?.data?.remove(it)
                        GlobalScope.launch(Dispatchers.IO) {
                            DatabaseProvider.fileDao.deleteFiles(arrayOf(it))
                        }
                    }
                }
                if (adapter!!.selectMode) {
                    adapter!!.selectMode = false
                    requireView().findViewById<TextView>(R.id.tv_remove).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_edit).text =
                        getString(R.string.edit)
                }
            }
            arrayList.clear()
            arrayList.clone()
            startActivity(
                Intent(context, CleanCompleteActivity::class.java)
                    .putExtra("clean_type", CleanType.RF)
            )
            requireActivity().finish()
            adapter?.notifyDataSetChanged()
        }

    }


    override fun onScanFinished() {
    }

    override fun onAppScanned(current: Int, total: Int, appname: String, bean: AppInfoBean?) {
    }

    override fun onBytesFreed(size: Long) {
    }

    /**
     * Ordinary file beans are ignored here because the list is read from the database. Only the
     * bean with the "success" path triggers a reload.
     */
    override fun onFileFound(path: SdFileInfoBean) {
        if (path.path == "success") {
            queryFile()
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.rf_f, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the addListener call in lazyLoad, so CleanManager stops calling back into this
        // fragment.
        CleanManager.removeListener(this)
    }

    /**
     * Reads the database on IO and then switches to Main for all view work.
     */
    fun queryFile() {
        GlobalScope.launch(Dispatchers.IO) {
            val selectionArgs = DatabaseProvider.fileDao.findRecentFiles(startTime)
            GlobalScope.launch(Dispatchers.Main) {
                val arrayList = ArrayList<SdFileInfoBean>()
                // Returns early if the view was destroyed while the query ran, before requireView
                // could throw.
                if (view == null) return@launch
                baseActivity!!.hideProgress()
                arrayList.addAll(selectionArgs)
                // The first result sets up the RecyclerView. Later results replace the adapter's
                // data in place and notify it.
                if (adapter == null) {
                    requireView().findViewById<RecyclerView>(R.id.rf_recycler).layoutManager =
                        LinearLayoutManager(context)
                    adapter = RfAdapter(context!!, arrayList, R.layout.rf_layout_item)
                    requireView().findViewById<RecyclerView>(R.id.rf_recycler).adapter = adapter
                } else {
                    adapter?.data?.clear()
                    adapter?.data?.addAll(arrayList)
                    requireView().findViewById<RecyclerView>(R.id.rf_recycler).layoutManager =
                        LinearLayoutManager(context)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
