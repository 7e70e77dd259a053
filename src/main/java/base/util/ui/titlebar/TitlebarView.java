/*
 * Title bar container that, once its XML children are inflated, caches the back, title, ad, action
 * and menu views and offers setters for their text, color and visibility. The back icon is looked
 * up at back_iv first and titlebar_back_iv second, so either layout id works. The setters and
 * setOnClickListener use the cached views directly, so they need the matching child ids in the
 * layout and must be called after inflation finishes.
 */
package base.util.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

public class TitlebarView extends RelativeLayout {
	private RelativeLayout containerLayout;
	private TextView titleTextView;
	private ImageView backIcon;
	private IconicsTextView adIcon;
	private IconicsTextView actionIcon;
	// menu
	private IconicsTextView menuIcon;

	public TitlebarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The lookups cover this view and its descendants. When this view itself has id container_rl,
	 * as the fragment activity base expects, containerLayout is this view.
	 */
	private void initViews() {
		containerLayout = (RelativeLayout) findViewById(R.id.container_rl);
		backIcon = (ImageView) findViewById(R.id.back_iv);
		if (backIcon == null) {
			backIcon = (ImageView) findViewById(R.id.titlebar_back_iv);
		}
		titleTextView = (TextView) findViewById(R.id.title_tv);
		adIcon = (IconicsTextView) findViewById(R.id.ad_iv);
		actionIcon = (IconicsTextView) findViewById(R.id.action_iv);

		menuIcon = (IconicsTextView) findViewById(R.id.menu_iv);
	}

	// menu
	public IconicsTextView getMenu() {
		return menuIcon;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	/**
	 * Child views exist only after inflation, so the caching has to happen here and not in the
	 * constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void setActionText(String text) {
		actionIcon.setText(text);
	}

	public void setActionTextColor(int color) {
		actionIcon.setTextColor(color);
	}

	public void setActionVisible(boolean visible) {
		actionIcon.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setAdText(String text) {
		adIcon.setText(text);
	}

	public void setAdTextColor(int color) {
		adIcon.setTextColor(color);
	}

	public void setAdVisible(boolean visible) {
		adIcon.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setBackVisible(boolean visible) {
		backIcon.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setContainerVisible(boolean visible) {
		containerLayout.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setMenuText(String text) {
		menuIcon.setText(text);
	}

	public void setMenuTextColor(int color) {
		menuIcon.setTextColor(color);
	}

	public void setMenuVisible(boolean visible) {
		menuIcon.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * The listener goes to the five child views and not to this layout, so taps on empty bar space
	 * trigger nothing.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		backIcon.setOnClickListener(listener);
		titleTextView.setOnClickListener(listener);
		adIcon.setOnClickListener(listener);
		actionIcon.setOnClickListener(listener);
		menuIcon.setOnClickListener(listener);

	}

	public void setTitleText(CharSequence titleText) {
		titleTextView.setText(titleText);
	}

	public void setTitleVisible(boolean visible) {
		titleTextView.setVisibility(visible ? VISIBLE : GONE);
	}
}
