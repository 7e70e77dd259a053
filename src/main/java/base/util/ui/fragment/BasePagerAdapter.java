/*
 * A FragmentPagerAdapter base that keeps its FragmentManager and ViewPager. It can then find
 * fragments the adapter has already added instead of creating new ones through getItem.
 */
package base.util.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class BasePagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	
	public BasePagerAdapter(FragmentManager fm,ViewPager viewPager) {
		super(fm);
		setFragmentManager(fm);
		setViewPager(viewPager);
	}

	/**
	 * Rebuilds the tag FragmentPagerAdapter gives fragments under default item ids. For example,
	 * view id 7 and index 2 give "android:switcher:7:2".
	 */
	private static String makeFragmentTag(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}
	
	/**
	 * 根据索引得到Fragment的实例（通过getItem方法可以创建Fragment，但是FragmentPagerAdapter会缓存相关的Fragment）
	 */
	public Fragment getFragment(int index) {
		FragmentManager fm = getFragmentManager();
		// Returns null when no fragment has been added for that index yet, such as a page not yet
		// instantiated.
		return fm.findFragmentByTag(makeFragmentTag(getViewPager().getId(), index));
	}

	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
	
}
