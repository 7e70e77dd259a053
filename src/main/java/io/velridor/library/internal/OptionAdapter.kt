/*
 * Shows a list of strings as single-choice rows, using RadioRcvAdapter to track the selection. The
 * base class handles clicks and tags each row with its position. This class binds each row's text
 * and its selected or unselected styling, and passes clicks on to one listener together with the
 * row's string. Its inflater is set only when the adapter is attached to a RecyclerView, so rows
 * can be created only after that.
 */
package io.velridor.library.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.velridor.library.R

internal class OptionAdapter(val data: MutableList<String> = ArrayList()) :
    RadioRcvAdapter<OptionVH>() {

    /**
     * Set in onAttachedToRecyclerView; reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var mLayoutInflater: LayoutInflater
    private var itemClickListener: ((View, Int, String) -> Unit)? = null

    override fun onItemClick(itemView: View, position: Int) {
        // The base click listener calls this after it updates the selection, so the listener
        // already sees the clicked row as selected.
        itemClickListener?.invoke(itemView, position, data[position])
    }

    override fun getItemCount(): Int = data.size

    override fun onBindItemViewHolder(holder: OptionVH, position: Int, isSelected: Boolean) {
        holder.textView.text = data[position]
        holder.textView.tag = position

        // Selected rows get red text and a trailing check icon; other rows get black text.
        if (isSelected) {
            holder.textView.setTextColor(
                ContextCompat.getColor(
                    holder.textView.context,
                    R.color.mp_red
                )
            )
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.mp_option_selected_icon,
                0
            )
        } else {
            holder.textView.setTextColor(
                ContextCompat.getColor(
                    holder.textView.context,
                    R.color.mp_black
                )
            )
            // The icon is cleared explicitly because a recycled holder may still show it from an
            // earlier selected row.
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): OptionVH {
        return OptionVH(mLayoutInflater.inflate(R.layout.mp_option_view, parent, false))
    }

    fun setOnItemClickListener(l: (View, Int, String) -> Unit) {
        // Only one listener is held; each call replaces the previous one.
        itemClickListener = l
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        mContext = recyclerView.context
        mLayoutInflater = LayoutInflater.from(mContext)
    }
}
