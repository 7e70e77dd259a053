/*
 * A base adapter that keeps one selected position and redraws rows when the selection changes.
 * Every created row gets the same click listener. Each bind stores the row's position in a keyed
 * tag, and the listener reads that tag to select the row and then call onItemClick. Subclasses
 * supply only the create step and a bind step that receives an isSelected flag.
 */
package io.velridor.library.internal

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.velridor.library.R

internal abstract class RadioRcvAdapter<VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    private val tagKey: Int = R.id.mp_tag_key

    /** 已选择位置 */
    private var selectedPosition: Int = -1

    /** 设置选择位置 */
    fun setSelected(position: Int, highlight: Boolean) {
        val oldPosition = selectedPosition
        // A value of -1 means nothing is selected; clicking the row that is already selected
        // returns early here, but onItemClick still runs.
        if (position == oldPosition) return

        selectedPosition = position
        // For example, with row 2 selected, setSelected(5, true) redraws rows 5 and 2; with
        // highlight false, rows only restyle when they are next bound.
        if (highlight) {
            notifyItemChanged(position).apply {
                if (oldPosition >= 0)
                    notifyItemChanged(oldPosition)
            }
        }
    }

    open fun onItemClick(itemView: View, position: Int) {
    }

    private val clickListener =
        View.OnClickListener {
            (it.getTag(tagKey) as? Int)?.let { position ->
                setSelected(position, true)
                onItemClick(it, position)
            }
        }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The tag is rewritten on every bind, so a recycled view reports its current position.
        holder.itemView.setTag(tagKey, position)
        onBindItemViewHolder(holder, position, position == selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateItemViewHolder(parent, viewType).apply {
            itemView.setOnClickListener(clickListener)
        }

    abstract fun onBindItemViewHolder(holder: VH, position: Int, isSelected: Boolean)

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH
}
