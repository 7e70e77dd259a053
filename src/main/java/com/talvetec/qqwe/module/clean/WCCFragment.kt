/*
 * Shows the size of another app's cache directory, found by rewriting this app's external files
 * path, and deletes that directory when the user asks. lazyLoad resolves the directory into
 * baseFile, fills the size labels and registers the clean button, and onClick later relies on
 * baseFile having been set there. Views are looked up through a per-fragment cache that is cleared
 * in onDestroyView.
 */
package com.talvetec.qqwe.module.clean

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvetec.qqwe.base.BaseFragment
import clean.model.CleanType
import com.talvetec.app.utils.FileUtils
import com.talvetec.app.utils.SizeFormatter
import com.thunder.faster.clean.R
import java.io.File

class WCCFragment : BaseFragment() {

    /**
     * Map from view id to the view found for it; it is created on first lookup and emptied when
     * the view hierarchy is destroyed, so views from an old layout are not reused.
     */
    private var viewCache: HashMap<Int, View?>? = null

    lateinit var baseFile: File

    override fun lazyLoad() {
        // WeChat's cache directory, derived from this app's external files directory
        val externalFilesDir = context!!.getExternalFilesDir("").toString()
        // String.replace changes the path only when it contains "<packageName>/files"; otherwise
        // newPath is the external files path unchanged.
        val newPath =
            externalFilesDir.replace(activity!!.packageName + "/" + "files", "com.tencent.mm" + "/cache")
        baseFile = File(newPath)
        val listFiles = FileUtils.listFileNames(newPath)
        // A null listing skips straight to the completion screen and closes the host activity,
        // while an empty list still falls through to the size display.
        if (listFiles == null) {
            startActivity(Intent(context, CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.WCC))
            activity!!.finish()
            return
        }
        val cacheSze = SizeFormatter.formatSize(FileUtils.directorySize(baseFile))
        (getCachedView(R.id.tv_head_cache_size) as TextView).setText(cacheSze)
        (getCachedView(R.id.tv_all_cache_size) as TextView).setText(cacheSze)
        // Sum of every entry after the first; e.g. entries of 5, 3 and 2 bytes show 5 as rubbish
        // and 5 as cache.
        var size = 0L
        // The first entry is shown as rubbish, the rest add up to the cache size
        for ((index, name) in listFiles.withIndex()) {
            if (index == 0) ((getCachedView(R.id.tv_wcc_rubbish) as TextView).setText(
                SizeFormatter.formatSize(FileUtils.directorySize(File(newPath + File.separator + name)))
            ))
            else size += FileUtils.directorySize(File(newPath + File.separator + name))
        }
        (getCachedView(R.id.tv_wcc_cache) as TextView).setText(SizeFormatter.formatSize(size))
        // onClick reads baseFile, which is assigned above before this listener is registered.
        setClickListeners(this@WCCFragment, getCachedView(R.id.tv_wcc_clean)!!)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_wcc_clean -> {
                // The whole directory is deleted before leaving; if baseFile is not a directory
                // the click does nothing.
                if (baseFile.isDirectory) {
                    FileUtils.deleteDir(baseFile)
                    startActivity(Intent(context, CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.WCC))
                    activity!!.finish()
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wcc_f, container, false)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * On a miss it searches the fragment's root view and stores the result; it returns null before
     * the root exists, and a null result is stored but looked up again next time, since null
     * counts as a miss.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            val view = view ?: return null
            cachedView = view.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
