/*
 * Binds file entries (SdFileInfoBean) to list rows that show a shortened location, the size, the
 * name, the modified date and a type-based icon. A divider appears at the first row of each new
 * date. The selectMode property and each item's selected flag work together: bindItem reads both
 * to decide whether a row shows its checkbox or its time label, and whether that checkbox is
 * ticked. A checkbox click flips the item's flag through onItemClick.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dralarix.daniu.clean.FileType
import com.dralarix.daniu.dto.SdFileInfoBean
import com.dralarix.daniu.module.adapter.base.CommonAdapter4RecyclerView
import com.dralarix.daniu.module.adapter.base.CommonHolder4RecyclerView
import com.dralarix.daniu.module.adapter.base.ViewEventDispatcher
import com.dralarix.daniu.utils.CacheManager
import com.dralarix.daniu.utils.DateUtils
import com.dralarix.daniu.utils.SizeFormatter
import com.thunder.faster.clean.R
import java.io.File
import java.util.ArrayList

class  RfAdapter(private val mContext: Context, data: ArrayList<SdFileInfoBean>,
                 layoutId: Int) : CommonAdapter4RecyclerView<SdFileInfoBean>(mContext, data, layoutId), ViewEventDispatcher.ClickListener<Any> {
    /**
     * The setter copies the mode into every item but does not refresh the list, so rows show the
     * new mode only once they are bound again.
     */
    var selectMode = false
        set(value) {
            field = value
            for (item in data) {
                item.setSelectedMode(value)

            }
        }

    /**
     * Flips the selection of the tapped row. There is no refresh here, so the checkbox state
     * stored in the data is redrawn at the row's next bind.
     */
    override fun onItemClick(v: View?, position: Int, holder: Any) {
        data[position].selected = !data[position].selected

    }

    override fun bindItem(view: CommonHolder4RecyclerView?, t: SdFileInfoBean, position: Int) {
        var imageView = view!!.findView(R.id.image_file_icon) as ImageView?

        if (t.path.length > 20) {
            // Paths longer than 20 characters show their first 20 plus "...". For example,
            // "/storage/emulated/0/Download/a.apk" becomes "/storage/emulated/0/...".
            view.setText(R.id.tv_path, StringBuilder(t.path.substring(0, 20)).append("...").toString())
        } else {
            // Shorter paths show their parent directory, so "/sdcard/a.txt" shows "/sdcard". Such
            // a path needs a separator, because substring(0, -1) would throw.
            view.setText(R.id.tv_path, t.path.substring(0, t.path.lastIndexOf(File.separator)))
        }

        view.setText(R.id.tv_file_size, SizeFormatter.formatSize(t.fileSize))
        // The name is the text after the last separator. lastIndexOf gives -1 when there is none,
        // so the whole path is shown.
        view.setText(R.id.tv_file_name, t.path.substring(
            t.path.lastIndexOf(File.separator) + 1))
        val currentDate = DateUtils.formatDate(t.lastModifiedTime)
        view.setText(R.id.tv_file_time, currentDate)
        // The divider is shown only when this row's formatted date differs from the previous
        // row's. That groups rows by date only if the data is ordered by modification time. The
        // first row never gets one.
        if (position != 0) {
            val lastDate = DateUtils.formatDate(data[position - 1].lastModifiedTime)
            if (currentDate != lastDate) {
                view.setVisibility(R.id.view_line, View.VISIBLE)
            } else {
                view.setVisibility(R.id.view_line, View.GONE)
            }
        } else {
            view.setVisibility(R.id.view_line, View.GONE)
        }

        // APK rows show the icon taken from the package file. Video and picture rows load the file
        // itself as a thumbnail. Every other type gets a fixed drawable, with a default for
        // unknown types.
        if (t.fileType == FileType.APK.type) {

            Glide.with(mContext).load(CacheManager.FileUriHelper.getApkIcon(mContext, t.path)).into(imageView!!)
        } else if (t.fileType == FileType.DOC.type || t.fileType == FileType.LOG.type || t.fileType == FileType.TEMP.type) {
            Glide.with(mContext).load(R.drawable.file_text_ic).into(imageView!!)
        } else if (t.fileType == FileType.MUSIC.type) {
            Glide.with(mContext).load(R.drawable.file_music_ic).into(imageView!!)
        } else if (t.fileType == FileType.VIDEO.type || t.fileType == FileType.PICTURE.type) {
            Glide.with(mContext).load(t.path).into(imageView!!)
        } else if (t.fileType == FileType.ZIP.type) {
            Glide.with(mContext).load(R.drawable.file_zip_ic).into(imageView!!)
        } else {
            Glide.with(mContext).load(R.drawable.file_default_file_ic).into(imageView!!)
        }

        // In select mode the checkbox takes the place of the time label.
        if(selectMode) {
            view.setVisibility(R.id.checkbox_edit,View.VISIBLE);
            view.setVisibility(R.id.tv_file_time,View.GONE);
        }else{
            view.setVisibility(R.id.checkbox_edit,View.GONE);
            view.setVisibility(R.id.tv_file_time,View.VISIBLE);
        }
        // The checkbox reflects the item's selected flag. Its click is routed to onItemClick
        // above.
        view.setChecked2(R.id.checkbox_edit, t.selected);
        @Suppress("UNCHECKED_CAST")
        view.setOnClickListener(this as ViewEventDispatcher.ClickListener<Any?>, R.id.checkbox_edit);
        Log.e(RfAdapter::class.java.name,data.toString());
    }

}
