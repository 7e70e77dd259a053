/*
 * A group in the expandable list that holds its children by index and records its expanded state.
 */
package base.util.ui.listview;

public interface GroupItem {

    String getKey();

    void addChild(ChildItem child);

    ChildItem removeChild(int index);

    ChildItem getChild(int index);

    int getChildCount();
    
    /**
     * 设置itemview的展开状态
     */
    void setExpanded(boolean isExpanded);
}
