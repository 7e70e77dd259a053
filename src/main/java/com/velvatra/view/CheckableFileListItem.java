/*
 * List row that inflates the file-list item layout and appends a checkbox to its inner container.
 * Checkable calls go straight to that checkbox, so the row reports and changes checked state
 * through it.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldatra.toolkits.feature_clean.R;

public class CheckableFileListItem extends RelativeLayout implements Checkable {

	private CheckBox checkBox;

	public CheckableFileListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		checkBox = new CheckBox(getContext());
		checkBox.setButtonDrawable(R.drawable.base_checkbox_selector);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		checkBox.setChecked(false);
		// The box is neither clickable nor focusable, so taps reach the row and the mark changes
		// only through setChecked or toggle.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		checkBox.setLayoutParams(params);
		// Inflated with a null parent, so the layout params set just below are the ones used when
		// the view is added to this row.
		View view = inflate(getContext(), R.layout.item_filelist, null);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_ll);
		LayoutParams params0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params0.addRule(LEFT_OF, 10);
		params0.addRule(ALIGN_PARENT_LEFT);
		view.setLayoutParams(params0);
		linearLayout.addView(checkBox);
		addView(view);
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
		
	}

	@Override
	public void toggle() {
		checkBox.toggle();
		
	}

}
