package io.velridor.library.internal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * On the first scroll callback after the shared needScroll flag is set, scrolls the list so the
 * item at pos lines up with the top. The listener stays attached afterwards but does nothing until
 * the flag is set again.
 */
internal class ScrollToTopListener(
    private val recyclerView: RecyclerView,
    private val needScroll: Ref.BooleanRef,
    private val layoutManager: LinearLayoutManager,
    private val pos: Int
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (needScroll.element) {
            needScroll.element = false // 只触发一次，避免 scrollBy() 重复调用
            // Throws if the item at pos is not laid out. view.top is the item's offset from the
            // top of the list, so scrolling by that amount brings the item to the top.
            val view = layoutManager.findViewByPosition(pos)!!
            this.recyclerView.scrollBy(0, view.top)
        }
    }

}
