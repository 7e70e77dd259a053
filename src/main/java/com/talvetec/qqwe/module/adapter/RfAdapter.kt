/*
 * Shows found files in a list. Each row has a shortened path, the size, the file name, the date
 * and an icon chosen by file category. A select mode shows a checkbox on each row. Setting
 * selectMode copies the flag onto every current item's isSelectedMode. A tap on the checkbox flips
 * only that item's selected flag. A divider line marks the point where the formatted date differs
 * from the row above.
 */
package com.talvetec.qqwe.module.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.thunder.faster.clean.R
import com.talvetec.qqwe.dto.SdFileInfoBean
import com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import com.talvetec.qqwe.module.adapter.base.ViewListenerHub
import com.talvetec.app.utils.CleanManager
import com.talvetec.app.utils.DateFormatter
import com.talvetec.app.utils.LogUtils
import com.talvetec.app.utils.SizeFormatter
import clean.model.FileCategory
import java.io.File
import java.util.ArrayList

class RfAdapter(
    private val mContext: Context,
    data: ArrayList<SdFileInfoBean>,
    layoutId: Int
) :
    CommonAdapter4RecyclerView<SdFileInfoBean>(context=mContext, data =data, layoutId =layoutId),ViewListenerHub.ClickListener<Any?>{
    /**
     * The setter writes through to every item but does not notify the adapter, so rows change only
     * on their next bind.
     */
    var selectMode = false

    set(value) {
        field=value
        data.forEach {
            it.isSelectedMode=value
        }
    }

    override fun onClick2(v: View, position: Int, holder: Any?) {
        // No notify call follows, so the new value shows only on the next bind of this row.
        data[position].selected = !data[position].selected
    }

    override fun bindItem(
        holder: CommonHolder4RecyclerView,
        t: SdFileInfoBean,
        position: Int
    ) {
        // The cast allows null, but every Glide branch below force-unwraps the view.
        val imageView=(holder.findView(R.id.image_file_icon)) as ImageView?
        if (t.path.length > 20) {
            // A path over 20 characters shows its first 20 followed by "...". A shorter path shows
            // only its parent folder, so "a/b/c.txt" gives "a/b".
            holder.setText(R.id.tv_path, t.path.substring(0, 20) + "...")
        } else {
            holder.setText(R.id.tv_path, t.path.substring(0,t.path.lastIndexOf(File.separator)))
        }
        holder.setText(R.id.tv_file_size, SizeFormatter.formatSize(t.fileSize))
        // The name is what follows the last separator, so "a/b/c.txt" gives "c.txt".
        holder.setText(R.id.tv_file_name, t.path.substring(t.path.lastIndexOf(File.separator)+1))
        val timeText = DateFormatter.formatDate(t.lastModifiedTime)
        holder.setText(R.id.tv_file_time,timeText)
        // The first row has nothing above it and never shows the line. A later row shows it only
        // when its formatted date differs from the row above. Two files from the same day share
        // one group, and a new day starts with a line.
        if(position != 0){
            if(timeText != DateFormatter.formatDate(data[position-1].lastModifiedTime)){
                holder.setVisibility(R.id.view_line, View.VISIBLE)
            } else{
                holder.setVisibility(R.id.view_line, View.GONE)
            }
        }else {
            holder.setVisibility(R.id.view_line, View.GONE)
        }
        // The icon for an APK comes from the package file itself. Pictures and videos load the
        // file as their own thumbnail. Text-like files, music and zip files map to fixed
        // drawables, and any other category gets the default file icon.
        if (t.fileType == FileCategory.APK.code) {
            Glide.with(mContext).load(CleanManager.loadApkIcon(mContext, t.path)).into(imageView!!)
        } else if (t.fileType == FileCategory.DOC.code || t.fileType == FileCategory.LOG.code        || t.fileType == FileCategory.TEMP.code ) {
            Glide.with(mContext).load(R.drawable.file_text_ic).into(imageView!!)
        } else if (t.fileType == FileCategory.MUSIC.code) {
            Glide.with(mContext).load(R.drawable.file_music_ic).into(imageView!!)
        } else if (t.fileType == FileCategory.VIDEO.code || t.fileType == FileCategory.PICTURE.code) {
            Glide.with(mContext).load(t.path).into(imageView!!)
        } else if (t.fileType == FileCategory.ZIP.code) {
            Glide.with(mContext).load(R.drawable.file_zip_ic).into(imageView!!)
        } else {
            Glide.with(mContext).load(R.drawable.file_default_file_ic).into(imageView!!)
        }
        // In select mode the checkbox takes the place of the time text, so the two views are never
        // shown at once.
        if (selectMode) {
            holder.setVisibility(R.id.checkbox_edit, View.VISIBLE)
            holder.setVisibility(R.id.tv_file_time, View.GONE)
        } else {
            holder.setVisibility(R.id.checkbox_edit, View.GONE)
            holder.setVisibility(R.id.tv_file_time, View.VISIBLE)
        }
        // The checkbox is set from the item's selected flag on every bind, so recycled rows do not
        // keep the state of another file.
        holder.setChecked2(R.id.checkbox_edit, t.selected)
        holder.setClickListeners(this, R.id.checkbox_edit)
        LogUtils.debug(data.toString(),RfAdapter::class.java.name)
    }

}
