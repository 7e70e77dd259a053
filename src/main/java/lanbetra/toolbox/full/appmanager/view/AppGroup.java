/*
 * A list group keyed by a string that keeps its child items in an ArrayList in the order they were
 * added, along with a label and an expanded flag that the list view sets.
 */
package lanbetra.toolbox.full.appmanager.view;

import base.util.ui.listview.ChildItem;
import base.util.ui.listview.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class AppGroup implements GroupItem {
    public String key;
    public String label;
    public List<ChildItem> children;
    public boolean expanded = false;

    public AppGroup(String key) {
        this.key = key;
        children = new ArrayList<ChildItem>();
    }

    /**
     * Leaves key null, so getKey returns null until the field is assigned.
     */
    public AppGroup() {
        children = new ArrayList<ChildItem>();
    }

    @Override
    public void addChild(ChildItem item) {
        children.add(item);
    }

    @Override
    public ChildItem removeChild(int index) {
        // An out-of-range index yields null instead of an exception, unlike getChild, which lets
        // the list throw.
        try {
            return children.remove(index);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public ChildItem getChild(int index) {
        return children.get(index);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelectedState(boolean selected) {

    }


}
