/*
 * A TextView that sets its text from the multlang styleable's text attribute at construction. It
 * prefers a resource id and falls back to a literal string.
 */
package base.multlang;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * 支持多语言的TextView
 */
public class MultLangTextView extends AppCompatTextView{

	public MultLangTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.multlang);

		// -1 marks "not a resource". When the attribute holds a plain string, the default comes
		// back and the string branch runs.
		int resId = a.getResourceId(R.styleable.multlang_text,-1);
		if (resId == -1) {
			String text = a.getString(R.styleable.multlang_text);
			// An empty or absent string leaves whatever text the view already has.
			if (!TextUtils.isEmpty(text)) {
				super.setText(text);
			}			
		}
		else
			super.setText(resId);
		
		// Recycling must come after the last read from the TypedArray.
		a.recycle();
	}
	
	public MultLangTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

}
