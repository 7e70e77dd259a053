/*
 * Checkbox preference built from XML attributes; it binds its row view exactly as the platform
 * CheckBoxPreference does.
 */
package base.util.ui.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulCheckboxPreference extends CheckBoxPreference {
	public ColorfulCheckboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}
}
