/*
 * Binds voice files (WCFBean) to rows that show a size, a file name and a checkbox image. The
 * selectMode setter and checkbox clicks both change state and then call notifyDataSetChanged.
 * Every row is therefore rebound and redrawn from selectMode and each item's isChecked flag.
 */
package com.dralarix.daniu.module.adapter

import android.content.Context
import android.os.Build
import android.view.View
import com.dralarix.daniu.dto.WCFBean
import com.dralarix.daniu.module.adapter.base.CommonAdapter4RecyclerView
import com.dralarix.daniu.module.adapter.base.CommonHolder4RecyclerView
import com.dralarix.daniu.module.adapter.base.ViewEventDispatcher
import com.dralarix.daniu.utils.SizeFormatter
import com.thunder.faster.clean.R
import java.io.File
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.file.Paths
import java.util.ArrayList

class VoiceAdapter(mContext: Context,
                   mData: ArrayList<WCFBean>, layoutId: Int) :
    CommonAdapter4RecyclerView<WCFBean>(mContext, mData, layoutId), ViewEventDispatcher.ClickListener<Any> {

    /**
     * Setting the mode refreshes the whole list, so checkboxes appear or disappear at once.
     */
    var selectMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Only checkbox clicks are handled. They flip the item's flag and redraw every row.
     */
    override fun onItemClick(v: View?, position: Int, holder: Any) {
        when (v!!.id) {
            R.id.checkbox_edit -> {
                data[position].isChecked = !data[position].isChecked
                notifyDataSetChanged()
            }
        }
    }

    override fun bindItem(view: CommonHolder4RecyclerView?, t: WCFBean, position: Int) {
        val file = File(t.path)
        // On API 26 and up the size is read through a FileChannel, and any IOException, such as a
        // missing or unreadable file, shows 0. Older versions use File.length, which also gives 0
        // for a missing file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val nioPath = Paths.get(file.path)
            val size = try {
                // use closes the channel once the size has been read.
                FileChannel.open(nioPath).use { it.size() }
            } catch (e: IOException) {
                0L
            }
            view!!.setText(R.id.tv_voice_size, SizeFormatter.formatSize(size))

        } else {
            val size = file.length()
            view!!.setText(R.id.tv_voice_size, SizeFormatter.formatSize(size))
        }

        val fileName = file.name
        // The name is the last path segment of t.path.
        view.setText(R.id.tv_voice_name, fileName)

        if (selectMode) {
            view.setVisibility(R.id.checkbox_edit, View.VISIBLE)
        } else {
            view.setVisibility(R.id.checkbox_edit, View.GONE)
        }
        // The image follows isChecked even while the checkbox is hidden, so it is already right
        // when select mode turns on.
        if (t.isChecked) {
            view.setImageResource2(R.id.checkbox_edit, R.drawable.recent_file_select_ic)

        } else {
            view.setImageResource2(R.id.checkbox_edit, R.drawable.checkbox_nor)

        }
        // The checkbox click is routed to onItemClick.
        @Suppress("UNCHECKED_CAST")
        view.setOnClickListener(this as ViewEventDispatcher.ClickListener<Any?>, R.id.checkbox_edit)

    }
}
