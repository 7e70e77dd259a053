/*
 * Search widget that carries an open flag set and read only by callers, and consumes every touch
 * delivered to the view itself.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

public class AioSearchView extends SearchView {
	
	private boolean open;

	public AioSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isOpen() {
		return open;
	}
	
	public void setIsOpen(boolean open){
		this.open = open;
	}
	
	/**
	 * Returning true without calling super skips SearchView's own touch handling for this view.
	 */
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		return true;
	}
}
