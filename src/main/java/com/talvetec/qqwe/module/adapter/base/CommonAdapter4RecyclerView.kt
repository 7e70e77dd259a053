/*
 * Base adapter that inflates one layout for every row, wraps it in a CommonHolder4RecyclerView and
 * hands each item to the subclass's bindItem. Before binding, it stores the row position in the
 * holder, because click hubs created during bindItem read that position.
 */
package com.talvetec.qqwe.module.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

abstract class CommonAdapter4RecyclerView<T : Any?>(
    val context: Context,
    var data: ArrayList<T>,
    private val layoutId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only the most recently inflated row view.
     */
    private var inflatedView: View? = null

    override fun getItemCount(): Int {
        var count = 0
        if (data != null) {
            count = data.size
        }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on the holders created by onCreateViewHolder below.
        val viewHolder = holder as CommonHolder4RecyclerView
        viewHolder.setPosition(position)
        bindItem(viewHolder, data[position], position)
    }

    abstract fun bindItem(view: CommonHolder4RecyclerView, t: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflatedView = inflater.inflate(layoutId, parent, false)
        return CommonHolder4RecyclerView(inflatedView!!)
    }

}
