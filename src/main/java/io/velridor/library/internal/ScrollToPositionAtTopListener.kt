/*
 * Once an armed scroll has brought the target row on screen, shifts the list so that row's top
 * lines up with the RecyclerView's top. The caller arms it through the shared flag, and the first
 * onScrolled call clears the flag.
 */
package io.velridor.library.internal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class ScrollToPositionAtTopListener(
    private val recyclerView: RecyclerView,
    private val pendingScroll: Ref.BooleanRef,
    private val layoutManager: LinearLayoutManager,
    private val position: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (pendingScroll.element) {
            pendingScroll.element = false
            // The row must be laid out at this point; otherwise the null assertion throws. For
            // example, a top of 120 scrolls the list by 120 pixels.
            val scrollOffset = layoutManager.findViewByPosition(position)!!.top
            this.recyclerView.scrollBy(0, scrollOffset)
        }
    }
}
