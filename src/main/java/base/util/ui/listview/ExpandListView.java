/*
 * An expandable list that wraps any adapter given to it in WrappedExpandableListAdapter before
 * passing it to FloatingGroupExpandableListView. setAdapter also copies expand and collapse events
 * into the adapter's GroupItem objects, while setAdapter2 skips that binding. setExpandable
 * controls whether tapping a group header toggles it.
 */
package base.util.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.qualevex.fgelv.lib.FloatingGroupExpandableListView;
import com.qualevex.fgelv.lib.WrappedExpandableListAdapter;

/**
 * 可展开的ListView
 *
 *
 */
public class ExpandListView extends FloatingGroupExpandableListView {

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setGroupClickable(ExpandableListView mExpandableListView, final boolean clickable) {
        mExpandableListView.setOnGroupClickListener(new OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the click keeps the group from expanding or collapsing
                return !clickable;
            }
        });
    }

    /**
     * Every group the adapter returns must implement GroupItem, or the listeners throw
     * ClassCastException on the first expand or collapse.
     */
    public static void bindExpandState(ExpandableListView mExpandableListView, final ExpandableListAdapter adapter) {
        mExpandableListView.setOnGroupExpandListener(new OnGroupExpandListener() {
            public void onGroupExpand(int arg0) {
                ((GroupItem) adapter.getGroup(arg0)).setExpanded(true);
            }
        });
        mExpandableListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
            public void onGroupCollapse(int arg0) {
                ((GroupItem) adapter.getGroup(arg0)).setExpanded(false);
            }
        });
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(new WrappedExpandableListAdapter(adapter));
        // The listeners look up groups in the unwrapped adapter, so their positions index its own
        // group list.
        bindExpandState(this, adapter);
    }

    public void setAdapter2(ExpandableListAdapter adapter) {
        super.setAdapter(new WrappedExpandableListAdapter(adapter));
    }

    /**
     * Replaces any group click listener that was set earlier.
     */
    public void setExpandable(boolean b) {
        setGroupClickable(this, b);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
