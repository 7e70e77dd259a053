/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties the text when a touch is released over that icon. The focus and text-change
 * callbacks toggle the icon, and the touch handler first checks that the icon is currently set
 * before testing the tap position.
 */
package lanbetra.toolbox.full;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaldatra.toolkits.feature_clean.R;

public class CommonClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable inputDrawable;

    public CommonClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CommonClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    /**
     * 初始化清除图标
     * Init clear icon
     */
    private void initClearIcon() {
        // Index 2 is the right drawable in the left, top, right, bottom order; one set in XML is
        // reused, otherwise the fallback resource is loaded.
        inputDrawable = getCompoundDrawables()[2];
        if (inputDrawable == null) {
            inputDrawable = getResources().getDrawable(R.drawable.common_icon_menu_search_input);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the icon's
        // intrinsic size once here.
        inputDrawable.setBounds(0, 0, inputDrawable.getIntrinsicWidth(), inputDrawable.getIntrinsicHeight());
        // 默认不显示
        setClearIconVisible(false);
        // 添加监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the icon only when there is already text to clear.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setText("") from the touch handler, so clearing the text
        // also hides the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the icon is hidden the right drawable is null, so taps in that area act as normal
        // taps.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only x is tested: with width 500, right padding 20 and a 48px icon, a release
                // between x 432 and 480 clears the text at any height.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - inputDrawable
                        .getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    setText("");
                }
            }
        }
        // The event still goes to the superclass so cursor placement and focus keep working.
        return super.onTouchEvent(event);
    }

    /**
     * 设置是否显示取消输入图标
     * hide or show clear icon
     */
    protected void setClearIconVisible(boolean visible) {
        // The left, top and bottom drawables are passed back unchanged; only the right one is
        // swapped.
        Drawable right = visible ? inputDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables
                        ()[3]);
    }

}
