/*
 * A titlebar fragment activity whose onCreate and onOptionsItemSelected only defer to the base
 * class, adding no behaviour of its own.
 */
package com.velvatra;

import android.os.Bundle;
import android.view.MenuItem;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

public class DistributionLibraryFragmentActivity extends BaseTitlebarFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
