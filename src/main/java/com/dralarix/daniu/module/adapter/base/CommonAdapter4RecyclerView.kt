/*
 * Base RecyclerView adapter that inflates one layout for every row, wraps it in a
 * CommonHolder4RecyclerView and passes each row's item to the subclass's bindItem.
 * onBindViewHolder stores the position on the holder before calling bindItem, so click listeners
 * registered inside bindItem capture the current row index.
 */
package com.dralarix.daniu.module.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class CommonAdapter4RecyclerView<T>(
        val context: Context,
        var data: ArrayList<T>,
        private val layoutId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var currentView: View? = null
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int): RecyclerView.ViewHolder {
        currentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(layoutId, parent, false)
        return CommonHolder4RecyclerView(currentView!!)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns CommonHolder4RecyclerView.
        val commonHolder = holder as CommonHolder4RecyclerView
        commonHolder.setPosition(position)
        bindItem(commonHolder, data[position], position)
    }

    abstract fun bindItem(holder: CommonHolder4RecyclerView?, item: T, position: Int)

}
