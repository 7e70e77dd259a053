/*
 * Stand-in for the FloatingGroupExpandableListView library's list view (no registry serves it): an
 * ExpandableListView whose current group header floats at the top while its children scroll under
 * it, pushed up by the next group's header; a tap on the floating header collapses that group. Its
 * adapter wrapper is the tree's WrappedExpandableListAdapter.
 */
package com.qualevex.fgelv.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class FloatingGroupExpandableListView extends ExpandableListView {

    private WrappedExpandableListAdapter adapter;
    private View floatingGroupView;
    private int floatingGroupPosition = -1;
    private int floatingTop;
    private boolean tapOnFloatingGroup;

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This stub wraps any other adapter in a WrappedExpandableListAdapter, whereas the library's
     * list view throws an IllegalArgumentException when given an adapter that is not already
     * wrapped.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        setAdapter(adapter instanceof WrappedExpandableListAdapter ? (WrappedExpandableListAdapter) adapter
                : new WrappedExpandableListAdapter(adapter));
    }

    public void setAdapter(WrappedExpandableListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        floatingGroupPosition = -1;
        if (adapter == null || getChildCount() == 0) return;
        int first = getFirstVisiblePosition();
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        if (group < 0 || !adapter.isGroupExpanded(group)
                || (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        floatingGroupView = adapter.getGroupView(group, true, floatingGroupView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        floatingGroupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = floatingGroupView.getMeasuredHeight();
        floatingGroupView.layout(0, 0, width, height);
        int top = getPaddingTop();
        int next = getFlatListPosition(getPackedPositionForGroup(group + 1)) - first;
        if (group + 1 < adapter.getGroupCount() && next >= 0 && next < getChildCount()) {
            top = Math.min(top, getChildAt(next).getTop() - height);
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        floatingGroupView.draw(canvas);
        canvas.restore();
        floatingGroupPosition = group;
        floatingTop = top;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean onFloating = floatingGroupPosition >= 0 && ev.getY() >= floatingTop
                && ev.getY() < floatingTop + floatingGroupView.getHeight();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) tapOnFloatingGroup = onFloating;
        if (!tapOnFloatingGroup) return super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && onFloating) {
            int group = floatingGroupPosition;
            collapseGroup(group);
            setSelectedGroup(group);
        }
        return true;
    }
}
