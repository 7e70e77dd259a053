/*
 * Wraps another expandable list adapter and forwards every data, id, view and observer call to it
 * unchanged. Alongside this it records the expanded state of each group. That state is written by
 * getGroupView, onGroupExpanded and onGroupCollapsed, and read back through isGroupExpanded.
 * Before binding a recycled group view, getGroupView also makes it visible again if it carries a
 * true Boolean tag under fgelv_tag_changed_visibility.
 */
package com.qualevex.fgelv.lib;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * A wrapper {@link ExpandableListAdapter} that delegates to the wrapped adapter and keeps track
 * of which groups are expanded.
 */
public class WrappedExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Keyed by group position, not group id; the shown code only ever writes entries and never
     * removes them.
     */
    private final SparseBooleanArray expandedGroups = new SparseBooleanArray();
    /**
     * The wrapped {@link ExpandableListAdapter}
     */
    private final ExpandableListAdapter wrappedAdapter;

    public WrappedExpandableListAdapter(final ExpandableListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    // Whether the group at the given position was last reported as expanded
    public boolean isGroupExpanded(final int position) {
        // SparseBooleanArray.get returns false for a position with no entry, so a group that was
        // never bound or toggled reports collapsed.
        final Boolean expanded = expandedGroups.get(position);
        return expanded != null ? expanded.booleanValue() : false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return wrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return wrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
        return wrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return wrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public long getCombinedChildId(final long groupId, final long childId) {
        // Combined ids come from the wrapped adapter, so they match the ids it would produce on
        // its own.
        return wrappedAdapter.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(final long groupId) {
        return wrappedAdapter.getCombinedGroupId(groupId);
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return wrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return wrappedAdapter.getGroupCount();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return wrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        // Restore the visibility change
        if (convertView != null) {
            final Object changedVisibility = convertView.getTag(R.id.fgelv_tag_changed_visibility);

            // The instanceof check skips a missing tag (null) or a tag of another type, so only an
            // explicit true triggers the restore.
            if (changedVisibility instanceof Boolean && (Boolean) changedVisibility) {
                convertView.setVisibility(View.VISIBLE);
            }

            // Clearing the tag makes the restore happen once per marking, so a later rebind of the
            // same view does not act on a stale marker.
            convertView.setTag(R.id.fgelv_tag_changed_visibility, null);
        }

        // Record the state before delegating, so isGroupExpanded() reflects what was last bound even if the
        // wrapped adapter throws.
        expandedGroups.put(groupPosition, isExpanded);

        return wrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return wrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public void onGroupCollapsed(final int groupPosition) {
        // Update the local state first so isGroupExpanded() is already correct while the wrapped adapter reacts.
        expandedGroups.put(groupPosition, false);

        wrappedAdapter.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(final int groupPosition) {
        // As in onGroupCollapsed, the local state is set before forwarding, so isGroupExpanded
        // already returns true while the wrapped adapter reacts.
        expandedGroups.put(groupPosition, true);

        wrappedAdapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        // Observers are registered on the wrapped adapter rather than on this class's own
        // observable, so change notifications come from the wrapped adapter; notifyDataSetChanged
        // called on this wrapper itself does not reach them.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }
}
