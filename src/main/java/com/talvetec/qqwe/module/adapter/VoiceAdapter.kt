/*
 * Binds each WCFBean into a row that shows its file name and formatted size, plus a checkbox image
 * that appears only in edit mode. While binding, the row registers this adapter as the checkbox's
 * click handler through the holder. A tap then comes back to onClick2 with the row's bound
 * position, flips that item's isChecked flag and redraws the list. Selection is stored on the data
 * items, so it survives edit mode being switched off and on.
 */
package com.talvetec.qqwe.module.adapter

import android.content.Context
import android.os.Build
import android.view.View
import com.thunder.faster.clean.R
import com.talvetec.app.utils.SizeFormatter
import com.talvetec.qqwe.dto.WCFBean
import com.talvetec.qqwe.module.adapter.base.CommonHolder4RecyclerView
import java.io.File
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.Paths
import java.util.ArrayList

class VoiceAdapter(mContext: Context, mData: ArrayList<WCFBean>, layoutId: Int) :
    com.talvetec.qqwe.module.adapter.base.CommonAdapter4RecyclerView<WCFBean>(mContext, mData, layoutId),
    com.talvetec.qqwe.module.adapter.base.ViewListenerHub.ClickListener<Any?> {
    /**
     * Redraws every row so that checkbox visibility follows the new mode.
     */
    var editMode = false
        set(editMode) {
            field = editMode
            notifyDataSetChanged()
        }

    override fun onClick2(view: View, position: Int, item: Any?) {
        when (view.id) {
            R.id.checkbox_edit -> {
                data[position].isChecked = !data[position].isChecked
                notifyDataSetChanged()
            }
        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView, t: WCFBean, position: Int) {
        val file = File(t.path)
        if (Build.VERSION.SDK_INT >= 26) {
            val size = try {
                // The size is read through a file channel; an IOException, such as one from a
                // missing file, yields 0.
                FileChannel.open(Paths.get(file.path)).use { it.size() }
            } catch (e: IOException) {
                0L
            }
            view.setText(R.id.tv_voice_size, SizeFormatter.formatSize(size))
        } else {
            val size = file.length()
            view.setText(R.id.tv_voice_size, SizeFormatter.formatSize(size))
        }
        val fileName = file.name
        view.setText(R.id.tv_voice_name, fileName)

        if (editMode) {
            view.setVisibility(R.id.checkbox_edit, View.VISIBLE)
        } else {
            view.setVisibility(R.id.checkbox_edit, View.GONE)
        }
        if (t.isChecked) {
            view.setImageResource2(R.id.checkbox_edit, R.drawable.recent_file_select_ic)
        } else {
            view.setImageResource2(R.id.checkbox_edit, R.drawable.checkbox_nor)
        }
        // 添加点击事件
        view.setClickListeners(this, R.id.checkbox_edit)
    }
}
