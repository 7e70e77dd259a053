/*
 * Holds grouped list data as a list of GroupItem plus a map from each group's key to its position,
 * and serves both to an ExpandableListView. setChild finds a group through the map and adds the
 * group first when its key is unknown. The remove methods drop groups left empty and shift stored
 * positions so the map stays in step with the list. After setData, setGroups or setKeyIndexMap,
 * the caller must keep the list and map consistent.
 */
package base.util.ui.listview;

import android.widget.BaseExpandableListAdapter;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 分组列表Adapter的基类，构建的数据分为群组和其包含的子项目
 *
 *
 */
public abstract class ExpandableGroupAdapter extends BaseExpandableListAdapter {

    private static final String TAG = ExpandableGroupAdapter.class.getSimpleName();

    /**
     * 需要加载的数据
     */
    private List<GroupItem> groups = new ArrayList<GroupItem>();
    
    /**
     * 群组跟index的映射关系，注意数据同步
     */
    private Hashtable<String, Integer> keyIndexMap = new Hashtable<String, Integer>();

    /**
     * 向某个群组添加子项，群组不存在时先添加群组
     */
    public void setChild(GroupItem groupItem, ChildItem childItem) {
        // A null lookup means the key is unknown, and addGroup then supplies the new group's
        // position.
        Integer index = keyIndexMap.get(groupItem.getKey());
        if (index == null) {
            index = addGroup(groupItem);
        }
        if (index != -1) {
            getGroup(index).addChild(childItem);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加一个群组
     */
    public int addGroup(GroupItem group) {
        groups.add(group);
        // A fourth distinct group stores position 3. A key already present is overwritten.
        keyIndexMap.put(group.getKey(), groups.indexOf(group));
        notifyDataSetChanged();
        return groups.indexOf(group);
    }

    public void clear() {
        groups.clear();
        keyIndexMap.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        // Positions at or past the end return null instead of throwing.
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getChildCount()) {
            return null;
        }
        return getGroup(groupPosition).getChild(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so they change as rows are removed, which fits hasStableIds returning
        // false.
        return childPosition;
    }

    /**
     * 获取子项总数
     */
    public int getTotalChildCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count = count + getChildrenCount(i);
        }
        return count;
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        if (groupPosition >= groups.size()) {
            return null;
        }
        return groups.get(groupPosition);
    }

    /**
     * 获取群组列表
     */
    public List<GroupItem> getGroups() {
        // This is the live list, so a caller's edits bypass keyIndexMap and change notifications.
        return groups;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position past the end makes getGroup return null, so this call throws
        // NullPointerException.
        return getGroup(groupPosition).getChildCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;

    }

    public Hashtable<String, Integer> getKeyIndexMap() {
        return keyIndexMap;
    }

    public void removeChild(int groupPosition, int childPosition) {
        try {
            // Any failure, such as a bad position, is only logged. Observers are notified once
            // after the removal and again by removeGroup if the group became empty.
            GroupItem group = getGroup(groupPosition);
            group.removeChild(childPosition);
            notifyDataSetChanged();
            if (group.getChildCount() == 0) {
                removeGroup(groupPosition);
            }
        } catch(Exception e){
            LogUtil.warn(TAG, e);
        }

    }

    /**
     * Sends no notification unless the group empties, so after a batch of these calls the caller
     * must call notifyDataSetChanged.
     */
    public void removeChildQuietly(int groupPosition, int childPosition) {
        try {
            GroupItem group = getGroup(groupPosition);
            group.removeChild(childPosition);
            if (group.getChildCount() == 0) {
                removeGroup(groupPosition);
            }
        } catch(Exception e){
            LogUtil.warn(TAG, e);
        }
    }

    public void removeGroup(int groupPosition) {
        // The removed group's key is dropped from keyIndexMap and later indices shift down. A bad
        // position throws IndexOutOfBoundsException.
        GroupItem removeGroup = groups.remove(groupPosition);
        keyIndexMap.remove(removeGroup.getKey());
        // Example: removing position 1 from a=0, b=1, c=2 leaves a=0, c=1.
        for (Map.Entry<String, Integer> entry : keyIndexMap.entrySet()) {
            if (entry.getValue() > groupPosition) {
                entry.setValue(entry.getValue() - 1);
            }
        }
        notifyDataSetChanged();
    }

    public void setData(List<GroupItem> groups, Hashtable<String, Integer> keyIndexMap) {
        setGroups(groups);
        setKeyIndexMap(keyIndexMap);
    }

    public void replaceGroup(GroupItem removeGroup, int index) {
        // Observers are not notified.
        GroupItem oldGroup = this.groups.set(index, removeGroup);
        // The old key is dropped before the new key is stored, so only the new group's key stays
        // mapped.
        if (oldGroup != null && oldGroup.getKey() != null) {
            this.keyIndexMap.remove(oldGroup.getKey());
        }
        this.keyIndexMap.put(removeGroup.getKey(), groups.indexOf(removeGroup));
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }

    public void setKeyIndexMap(Hashtable<String, Integer> keyIndexMap) {
        this.keyIndexMap = keyIndexMap;
    }

    public void forEachChild(ChildVisitor childVisitor) {
        try{
            // Walks groups and children from last to first. This lets the visitor remove the child
            // it gets, even emptying its group, without shifting positions still to come. Any
            // Throwable ends the walk and is printed.
            for (int i = getGroupCount() - 1; i >= 0; i--) {
                for (int j = getGroup(i).getChildCount() - 1; j >= 0; j--) {
                    childVisitor.visit(i, j);
                }
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }
}
