/*
 * Holds a row's optionText TextView, found once when the holder is built.
 */
package io.velridor.library.internal

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.velridor.library.R

internal class OptionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.optionText)
}
