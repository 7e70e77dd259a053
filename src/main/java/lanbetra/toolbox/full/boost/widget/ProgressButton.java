/*
 * Wraps three child views from the inflated layout: a progress button, a plain button and a border
 * view. It shows either the progress button together with its border, or the plain button alone.
 * initViews looks the children up once inflation finishes and starts in progress mode at 0 of 100.
 * The setters then pass colors, text, backgrounds and clicks on to the matching child.
 */
package lanbetra.toolbox.full.boost.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.util.DensityUtils;

import com.jaldatra.toolkits.feature_clean.R;
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton;

public class ProgressButton extends RelativeLayout {

	public View borderView;
	public Button button;

	public  AnimDownloadProgressButton progressButton;

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Requires the layout to contain views with the ids progress, button and border. Until
	 * onFinishInflate has run, the child fields are null and every setter below would fail.
	 */
	private void initViews(){
		progressButton = (AnimDownloadProgressButton) findViewById(R.id.progress);
		progressButton.setButtonRadius(DensityUtils.dpToPx(getContext(), 4.0F));
		progressButton.setState(1);
		progressButton.setMaxProgress(100);
		progressButton.setProgress(0);
		button = (Button) findViewById(R.id.button);
		borderView = findViewById(R.id.border);
		setProgressVisible(true);
	}

	public static void setViewBackground(View v, Drawable d) {
		// setBackground exists only from API 16, so older devices fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			v.setBackgroundDrawable(d);
		} else {
			v.setBackground(d);
		}
	}

	public void setBorderBackground(Drawable border){
		setViewBackground(borderView, border);
	}

	public void setButtonBackground(Drawable bd){
		setViewBackground(button, bd);
	}

	public void setButtonTextColor(int color){
		button.setTextColor(color);
	}

	public void setCurrentText(String text){
		// The text goes to both children so it stays the same whichever one setProgressVisible is
		// currently showing.
		progressButton.setCurrentText(text);
		button.setText(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public void setOnButtonClickListener(View.OnClickListener listener){
		button.setOnClickListener(listener);
		progressButton.setOnClickListener(listener);
	}

	public void setProgressBackgroundColors(int primeColor, int secondColor){
		progressButton.setProgressBtnBackgroundColor(primeColor);
		progressButton.setProgressBtnBackgroundSecondColor(secondColor);
	}

	public boolean setProgressVisible(boolean b){
		// The border follows the progress button, and the plain button is always the opposite;
		// passing false shows the plain button and hides the other two. The argument is returned
		// unchanged.
		progressButton.setVisibility(b ? VISIBLE : GONE);
		button.setVisibility(b? GONE : VISIBLE);
		borderView.setVisibility(b? VISIBLE : GONE);
		return b;
	}

	public void setTextColor(int color){
		progressButton.setTextColor(color);
	}

	public void setTextCoverColor(int color){
		progressButton.setTextCoverColor(color);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
}
