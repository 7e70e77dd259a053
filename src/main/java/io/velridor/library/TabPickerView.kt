/*
 * Builds a tabbed, level-by-level option picker where each tab stands for one key of
 * dataProvider.defaults. The list shows what dataProvider.query returns for that key, given the
 * choices on earlier tabs. Picking stores the option in selectedOptions, writes it on the tab and
 * advances, creating tabs on demand. Going back to an earlier tab clears every later choice, and
 * setSelectedOptions preloads only the choices each level's query accepts.
 */
package io.velridor.library

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import io.velridor.library.provider.SuggestionProvider
import io.velridor.library.internal.OptionAdapter

class TabPickerView(context: Context, private val dataProvider: SuggestionProvider) {
    private val mRootView = View.inflate(context, R.layout.mp_core_view, null)
    private val mTitleView = mRootView.findViewById<TextView>(R.id.titleView)
    private val mRecyclerView: RecyclerView = mRootView.findViewById(R.id.rcv)
    private val mTabLayout: TabLayout = mRootView.findViewById(R.id.tab_layout)
    private val mOkButton = mRootView.findViewById<View>(R.id.tv_btn_ok)
    private val mListAdapter = OptionAdapter()
    private var listener: ((Map<String, String>) -> Unit)? = null

    private var currentTab: Int = 0
    private var isButtonHide: Boolean = true

    // 当前确认的地址
    private val selectedOptions = mutableMapOf<String, String>()

    /**
     * These derived values all read currentTab, so it must be set before the list or tab text is
     * computed, as showTab does.
     */
    private val selectedOption: String?
        get() = selectedOptions[currentKey]
    private val currentKey
        get() = dataProvider.defaults[currentTab]
    /**
     * Recomputed on every read; a null result is treated as an empty list.
     */
    private val currentOptions
        get() = dataProvider.query(currentKey, selectedOptions)
    private val tabCounts
        get() = dataProvider.defaults.size

    private val isLastTab: Boolean
        get() = currentTab == tabCounts - 1

    val view
        get() = mRootView

    init {
        mListAdapter.setOnItemClickListener { _, _, item ->
            commitOption(item)
        }
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = mListAdapter

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val i = mTabLayout.selectedTabPosition
                // When setSelectedOptions selects the tab it already made current, this returns
                // early, which is why that method refreshes the list itself.
                if (i == currentTab) {
                    return
                }
                // A lower index means the user went back, so later choices are cleared; moving
                // forward starts at the top of the list.
                showTab(i, tab, i < currentTab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // isButtonHide still holds its initial true here, so the button starts hidden until
        // setConfirmHidden changes it.
        if (isButtonHide) {
            mOkButton.visibility = View.GONE
        } else {
            mOkButton.visibility = View.VISIBLE
            mOkButton.setOnClickListener { notifyComplete() }
        }

        showTab(0, getOrCreateTab(0), false)
    }

    fun setSelectionListener(l: (Map<String, String>) -> Unit) {
        listener = l
    }

    // 获取或添加 tab
    private fun getOrCreateTab(i: Int): TabLayout.Tab {
        return if (i < mTabLayout.tabCount) {
            mTabLayout.getTabAt(i)!!
        } else {
            val tab = mTabLayout.newTab()
            mTabLayout.addTab(tab)
            tab
        }
    }

    private fun notifyComplete() {
        if (listener != null) {
            // The live map is passed, so later picks change what the listener holds.
            listener!!.invoke(selectedOptions)
        }
    }

    private fun selectNextTab() {
        val i = mTabLayout.selectedTabPosition
        val nextTab = getOrCreateTab(i + 1)
        nextTab.select()
    }

    // 选中一个选项
    private fun commitOption(option: String) {
        // This local shadows the currentTab field: it is the Tab object, while currentKey still
        // uses the field's index.
        val currentTab = mTabLayout.getTabAt(mTabLayout.selectedTabPosition)
        currentTab?.text = option
        selectedOptions[currentKey] = option

        // With three levels, a pick on tab 2 is the last (2 == 3 - 1), so with the button hidden
        // the listener fires at once.
        if (isLastTab) {
            if (isButtonHide) {
                notifyComplete()
            } else {
                mOkButton.isEnabled = true
            }
        } else {
            selectNextTab()
        }
    }

    private fun scrollToOption(selectedOption: String?) {
        if (selectedOption == null) {
            return
        }
        // 获取选中项所在位置
        val dataList = currentOptions
        // A null list or an unknown option gives -1, and nothing is scrolled or highlighted.
        val position = dataList?.indexOf(selectedOption) ?: -1
        if (position >= 0) {
            mRecyclerView.scrollToPosition(position)
            mListAdapter.setSelected(position, true)
        }

    }

    private fun refreshOptions() {
        mListAdapter.data.clear()
        mListAdapter.setSelected(-1, false)
        currentOptions?.let {
            mListAdapter.data.addAll(it)
        }
        mListAdapter.notifyDataSetChanged()
    }

    private fun showTab(id: Int, tab: TabLayout.Tab, isReLocate: Boolean) {
        currentTab = id
        refreshOptions()
        // The tab shows the stored choice, or the level's name from resolveName when none is
        // stored.
        tab.text = selectedOption ?: dataProvider.resolveName(currentKey)

        if (isReLocate) {
            // The button is disabled because the last level no longer has a choice.
            clearLaterSelections()
            mOkButton.isEnabled = false
            scrollToOption(selectedOption)
        } else {
            mRecyclerView.scrollToPosition(0)
        }
    }

    // 清除 [currentTab+1, tabCounts) 的 tab 数据和选中状态
    private fun clearLaterSelections() {
        // For example, going back to tab 0 of three removes the choices for keys 1 and 2 and
        // resets their tab titles.
        for (i in currentTab + 1 until tabCounts) {
            selectedOptions.remove(dataProvider.defaults[i])
            mTabLayout.getTabAt(i)?.let {
                it.text = dataProvider.resolveName(dataProvider.defaults[i])
            }
        }
    }

    fun setTitle(text: CharSequence?) {
        if (text == null) {
            mTitleView.visibility = View.GONE
        } else {
            mTitleView.visibility = View.VISIBLE
            mTitleView.text = text
        }
    }

    fun setSelectedOptions(data: Map<String, String>) {
        selectedOptions.clear()

        // 惰性处理：每一级的校验依赖前面已写入的选项
        val tab = (0 until tabCounts).asSequence()
                .filter { data.containsKey(dataProvider.defaults[it]) }
                .filter { contains(dataProvider.defaults[it], data[dataProvider.defaults[it]]!!) }
                .map {
                    currentTab = it
                    selectedOptions[dataProvider.defaults[currentTab]] = data[dataProvider.defaults[currentTab]]!!
                    getOrCreateTab(currentTab).also { it.text = data[dataProvider.defaults[currentTab]] }
                }
                .lastOrNull()
        tab?.select()
        // The confirm button is enabled only when the preload reached the last level.
        mOkButton.isEnabled = isLastTab
        refreshOptions()
        scrollToOption(selectedOptions[currentKey])
    }

    // 某个 key 的值能不能在列表中找到
    private fun contains(key: String, m: String): Boolean {
        return dataProvider.query(key, selectedOptions)?.contains(m) ?: false
    }

    fun setConfirmHidden(isHide: Boolean) {
        if (isHide) {
            mOkButton.visibility = View.GONE
        } else {
            mOkButton.visibility = View.VISIBLE
            mOkButton.setOnClickListener { notifyComplete() }
        }
        // The flag also decides in commitOption whether the last pick notifies at once or just
        // enables the button.
        isButtonHide = isHide
    }
}
