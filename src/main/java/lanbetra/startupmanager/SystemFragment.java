/*
 * UserFragment variant for the second tab, showing only receivers whose package is a system
 * package.
 */
package lanbetra.startupmanager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SystemFragment extends UserFragment {

	public static Fragment newInstance() {
		SystemFragment fragment = new SystemFragment();
		Bundle bundle = new Bundle();
		// The index argument and getIndex both give 1, the system tab's position in the pager.
		bundle.putInt("index",1);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public int getIndex() {
		return 1;
	}

	@Override
	public boolean isMatching(IntentFilterInfo intentFilterInfo) {
		return intentFilterInfo.component.packageParcel.system;
	}

	@Override
	public boolean isUserTab() {
		return false;
	}
	
}
