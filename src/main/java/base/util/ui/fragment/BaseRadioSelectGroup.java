/*
 * Treats the views in items as a radio group and marks only the chosen view as selected. As a
 * ViewPager listener, it selects the view whose index matches the new page.
 */
package base.util.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿照RadioButton，将其对应的View如果加入到{@link #items}，
 * 即可以将其作为可以选择的item单位处理
 *
 */
public class BaseRadioSelectGroup implements ViewPager.OnPageChangeListener{
	
	protected List<View> items = new ArrayList<View>();
	
	public View getView(int index) {
		return items.get(index);
	}
	
	/**
	 * 选择哪个表项
	 */
	public void select(int index) {
		// Clears every view before marking the chosen one. An index outside items throws
		// IndexOutOfBoundsException from the list.
		for (int i = 0; i < getCount(); i++) {
			getView(i).setSelected(false);
		}
		getView(index).setSelected(true);
	}

	public int getCount() {
		return items.size();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 >= getCount()) {
			throw new IllegalArgumentException("arg0 should less than size()");
		}
		select(arg0);
	}
}
