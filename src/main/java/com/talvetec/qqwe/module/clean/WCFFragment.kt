/*
 * Lists another app's video, image and voice files as three tabs sharing one RecyclerView and
 * deletes the ones the user checks. lazyLoad derives newPath and registers the buttons;
 * loadFileLists then builds the three bean lists and tab counts, and a programmatic click on the
 * image tab shows its grid. The image and video tabs both use picAdapter and the voice tab uses
 * voiceAdapter, and the edit and remove handlers tell them apart by the type of the RecyclerView's
 * current adapter. Removing deletes checked files from disk and from the adapter list, then opens
 * the completion screen and finishes the activity.
 */
package com.talvetec.qqwe.module.clean

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvetec.qqwe.base.BaseFragment
import clean.model.CleanType
import com.talvetec.qqwe.dto.WCFBean
import com.talvetec.qqwe.module.adapter.VoiceAdapter
import com.talvetec.qqwe.module.adapter.WcPicAdapter
import com.talvetec.app.utils.FileUtils
import com.thunder.faster.clean.R
import java.io.File

class WCFFragment : BaseFragment() {

    /**
     * Map from view id to the view found for it; it is created on first lookup and emptied in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Video files found under newPath's first directory; it is replaced on every loadFileLists
     * call.
     */
    private var videoBeans = arrayListOf<WCFBean>()
    /**
     * Image directory under the root of external storage; unlike the video and voice paths it does
     * not depend on newPath.
     */
    private var picDir = Environment.getExternalStorageDirectory().path+File.separator+"tencent"+File.separator+"MpApp"+File.separator+"image"
    private var picBeans = arrayListOf<WCFBean>()
    /**
     * Assigned on every path through loadFileLists, including the early return, so the voice tab
     * can read it afterwards.
     */
    lateinit var voiceBeans: ArrayList<WCFBean>
    lateinit var newPath:String
    /**
     * Holds whichever of the image or video adapters was created last; the edit and remove
     * branches act on this instance.
     */
    lateinit var picAdapter: WcPicAdapter
    lateinit var voiceAdapter: VoiceAdapter

    override fun lazyLoad() {
        // WeChat's MicroMsg directory, derived from this app's external files directory
        val externalFilesDir = context!!.getExternalFilesDir("").toString()
        // String.replace changes the path only when it contains "<packageName>/files"; otherwise
        // newPath is the external files path unchanged.
        newPath = externalFilesDir.replace(activity!!.packageName + "/" + "files", "com.tencent.mm" + "/MicroMsg")
        setClickListeners(
            this@WCFFragment,
            getCachedView(R.id.tv_wcc_edit)!!,
            getCachedView(R.id.tv_remove)!!,
            getCachedView(R.id.tv_pic)!!,
            getCachedView(R.id.tv_video)!!,
            getCachedView(R.id.tv_wcc_voice)!!,
            getCachedView(R.id.tv_wcc_me)!!
        )
        // The lists must be loaded before this click, because the image tab builds its adapter
        // from picBeans.
        loadFileLists()
        getCachedView(R.id.tv_pic)!!.callOnClick()
    }

    /**
     * Rebuilds the three bean lists from disk and writes their counts into the tab labels. If
     * newPath cannot be listed, only voiceBeans is reset, and the video and image lists and labels
     * keep their previous contents.
     */
    fun loadFileLists() {
        var videoDir: String? = null
        var files = FileUtils.listFileNames(newPath)
        if (files == null) {
            voiceBeans = arrayListOf()
            return
        }
        val firstName = FileUtils.firstDirectory(files!!)
        // The first directory comes with its separator, e.g. "abc" gives "<newPath>/abc/video".
        videoDir = newPath + File.separator + firstName +  "video"
        videoBeans = arrayListOf<WCFBean>()
        val videoAudio = File(videoDir)
        // Only direct children whose names end in mp4 are taken; a missing directory or a null
        // listing leaves the list empty and the label shows 0.
        if (videoAudio.isDirectory) {
            val videoArs = videoAudio.list() ?: emptyArray()
            for (i in videoArs) {
                if (i.endsWith("mp4")) {
                    val videoAudioBean = WCFBean(videoDir + File.separator + i, false)
                    videoBeans.add(videoAudioBean)
                }
            }
        }
        (getCachedView(R.id.tv_video) as TextView).setText("视频\n" + videoBeans.size)
        // File.list returns null when picDir is not a readable directory; otherwise every entry is
        // added, with no filter on the extension.
        val picArs = File(picDir).list()
        picBeans = arrayListOf<WCFBean>()
        if (picArs != null && picArs.isNotEmpty()) {
            for (i in picArs) {
                val picAudioBean = WCFBean(picDir + File.separator + i, false)
                picBeans.add(picAudioBean)
            }
        }
        (getCachedView(R.id.tv_pic) as TextView).setText("图片\n" + picBeans.size)
        voiceBeans = arrayListOf<WCFBean>()
        // The directory is listed again and firstDirectory is applied to the new listing; with the
        // same listing both lookups pick the same directory, e.g. "<newPath>/abc/voice2" beside
        // "<newPath>/abc/video".
        files = FileUtils.listFileNames(newPath)
        val lastFile = FileUtils.firstDirectory(files!!)
        val voicePath = newPath + File.separator + lastFile+"voice2"
        // Voice files come from a recursive walk and are filtered to names ending in amr; each
        // returned string is used directly as the file path.
        val listFiles = FileUtils.listFilesRecursive(voicePath, arrayListOf<String>())
        if (listFiles != null && listFiles.isNotEmpty()) {
            for (i in listFiles) {
                if (i.endsWith("amr")) {
                    val voiceAudioBean = WCFBean(i, false)
                    voiceBeans.add(voiceAudioBean)
                }
            }
        }
        (getCachedView(R.id.tv_wcc_voice) as TextView).setText("语音\n" + voiceBeans.size)
    }

    /**
     * A tab click builds a new adapter over that tab's list, resets the edit label, hides the
     * remove button and shows the empty-state view only for an empty list; the chosen tab gets the
     * highlight color and the other two the dimmed one.
     */
    @SuppressLint("ResourceAsColor")
    override fun onClick(v: View?) {
        when (v!!.id) {
            // A new adapter is created on each tab click, so edit mode and checks made in the
            // previous adapter are dropped.
            R.id.tv_pic -> {
                val layoutManager = GridLayoutManager(context, 3)
                (getCachedView(R.id.wcf_recycler) as RecyclerView).setLayoutManager(layoutManager)
                picAdapter = WcPicAdapter(context!!, picBeans, R.layout.wc_pic_item)
                (getCachedView(R.id.wcf_recycler) as RecyclerView).setAdapter(picAdapter)
                (getCachedView(R.id.tv_wcc_edit) as TextView).setText(getString(R.string.edit))
                getCachedView(R.id.tv_remove)!!.setVisibility(View.GONE)
                if (picAdapter.data.size == 0) {
                    getCachedView(R.id.tv_no_data)!!.setVisibility(View.VISIBLE)
                } else {
                    getCachedView(R.id.tv_no_data)!!.setVisibility(View.GONE)
                }
                (getCachedView(R.id.tv_pic) as TextView).setTextColor(Color.parseColor("#0079FF"))
                (getCachedView(R.id.tv_video) as TextView).setTextColor(Color.parseColor("#878787"))
                (getCachedView(R.id.tv_wcc_voice) as TextView).setTextColor(Color.parseColor("#878787"))
            }
            R.id.tv_video -> {
                val layoutManager = GridLayoutManager(context, 3)
                (getCachedView(R.id.wcf_recycler) as RecyclerView).setLayoutManager(layoutManager)
                // Videos reuse picAdapter in a 3-column grid, so the edit and remove handlers
                // treat the video tab the same as the image tab.
                picAdapter = WcPicAdapter(context!!, videoBeans, R.layout.wc_pic_item)
                (getCachedView(R.id.wcf_recycler) as RecyclerView).setAdapter(picAdapter)
                (getCachedView(R.id.tv_wcc_edit) as TextView).setText(getString(R.string.edit))
                getCachedView(R.id.tv_remove)!!.setVisibility(View.GONE)
                if (picAdapter.data.size == 0) {
                    getCachedView(R.id.tv_no_data)!!.setVisibility(View.VISIBLE)
                } else {
                    getCachedView(R.id.tv_no_data)!!.setVisibility(View.GONE)
                }
                (getCachedView(R.id.tv_video) as TextView).setTextColor(Color.parseColor("#0079FF"))
                (getCachedView(R.id.tv_pic) as TextView).setTextColor(Color.parseColor("#878787"))
                (getCachedView(R.id.tv_wcc_voice) as TextView).setTextColor(Color.parseColor("#878787"))
            }
            R.id.tv_wcc_voice -> {
                (getCachedView(R.id.wcf_recycler) as RecyclerView).setLayoutManager(LinearLayoutManager(context))
                voiceAdapter = VoiceAdapter(context!!, voiceBeans, R.layout.voice_item_layout)
                (getCachedView(R.id.wcf_recycler) as RecyclerView).setAdapter(voiceAdapter)
                (getCachedView(R.id.tv_wcc_edit) as TextView).setText(getString(R.string.edit))
                getCachedView(R.id.tv_remove)!!.setVisibility(View.GONE)
                if (voiceAdapter.data.size == 0) {
                    getCachedView(R.id.tv_no_data)!!.setVisibility(View.VISIBLE)
                } else {
                    getCachedView(R.id.tv_no_data)!!.setVisibility(View.GONE)
                }
                (getCachedView(R.id.tv_wcc_voice) as TextView).setTextColor(Color.parseColor("#0079FF"))
                (getCachedView(R.id.tv_pic) as TextView).setTextColor(Color.parseColor("#878787"))
                (getCachedView(R.id.tv_video) as TextView).setTextColor(Color.parseColor("#878787"))
            }

            // Any adapter that is not a WcPicAdapter is treated as the voice adapter. The label
            // and the remove button follow the mode before it flips: e.g. editMode false shows
            // cancel and the remove button, and then becomes true.
            R.id.tv_wcc_edit -> if ((getCachedView(R.id.wcf_recycler) as RecyclerView).adapter is WcPicAdapter) {
                if (picAdapter.editMode) {
                    (getCachedView(R.id.tv_wcc_edit) as TextView).setText(getString(R.string.edit))
                    getCachedView(R.id.tv_remove)!!.setVisibility(View.GONE)
                } else {
                    (getCachedView(R.id.tv_wcc_edit) as TextView).setText(getString(R.string.cancel))
                    getCachedView(R.id.tv_remove)!!.setVisibility(View.VISIBLE)
                }
                picAdapter.editMode = !picAdapter.editMode
            } else {
                if (voiceAdapter.editMode) {
                    getCachedView(R.id.tv_remove)!!.setVisibility(View.GONE)
                    (getCachedView(R.id.tv_wcc_edit) as TextView).setText(getString(R.string.edit))
                } else {
                    (getCachedView(R.id.tv_wcc_edit) as TextView).setText(getString(R.string.cancel))
                    getCachedView(R.id.tv_remove)!!.setVisibility(View.VISIBLE)
                }
                voiceAdapter.editMode = !voiceAdapter.editMode
            }
            R.id.tv_remove -> {
                if ((getCachedView(R.id.wcf_recycler) as RecyclerView).adapter is WcPicAdapter) {
                    // The loop runs over a copy so that removing beans from picAdapter.data does
                    // not disturb the iteration.
                    val beans = arrayListOf<WCFBean>()
                    beans.addAll(picAdapter.data)
                    for (bean in beans) {
                        if (bean.isChecked) {
                            val path = bean.path
                            // The bean leaves the list whether or not the file delete succeeded.
                            File(path).delete()
                            picAdapter.data.remove(bean)
                        }
                    }
                    picAdapter.editMode = false
                    picAdapter.notifyDataSetChanged()
                } else {
                    // Same steps as the image branch, applied to the voice list.
                    val beans = arrayListOf<WCFBean>()
                    beans.addAll(voiceAdapter.data)
                    for (bean in beans) {
                        if (bean.isChecked) {
                            val path = bean.path
                            File(path).delete()
                            voiceAdapter.data.remove(bean)
                        }
                    }
                    voiceAdapter.editMode = false
                    voiceAdapter.notifyDataSetChanged()
                }
                getCachedView(R.id.tv_remove)!!.setVisibility(View.GONE)
                // Removing always ends the screen, even when no bean was checked.
                startActivity(Intent(activity,CleanCompleteActivity::class.java).putExtra("clean_type", CleanType.WCF))
                activity!!.finish()
            }
            else -> {
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wcf_f, container, false)
    }


    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * On a miss it searches the fragment's root view and stores the result; it returns null before
     * the root exists, and a stored null is looked up again on the next call.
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

    /**
     * Emptying the cache here makes lookups on the next inflated layout search afresh instead of
     * returning views from the destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
