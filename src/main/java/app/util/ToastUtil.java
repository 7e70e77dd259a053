/*
 * Shows toasts with a custom inflated layout through one lazily created shared ToastUtil that
 * holds a single Toast. The static entry points go through getInstance to displayToast. There
 * createToast builds the Toast on first use, and on later calls only swaps its text and duration,
 * so repeated messages reuse one view instead of creating new ones. Errors while building or
 * showing are swallowed.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldatra.toolkits.feature_clean.R;

public class ToastUtil {
    /**
     * Shared across all calls once set; later calls look up custom_toast_tv in its view, so that
     * view must stay the inflated custom layout.
     */
    private Toast toast;

    private static ToastUtil instance;

    public static Toast makeToast(Context context, String text, int duration) {
        return getInstance().createToast(context, text, duration);
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    private Toast createToast(Context context, String text, int duration) {
        try {
            // Reusing the toast swaps its text and duration.
            if (toast != null) {
                View view = toast.getView();
                TextView textView = view.findViewById(R.id.custom_toast_tv);
                textView.setText(text);
                toast.setDuration(duration);
            } else {
                toast = new Toast(context.getApplicationContext());
                int gravity = toast.getGravity();
                // Keeps the default gravity bits and offsets and adds horizontal centering.
                toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, toast.getXOffset(), toast.getYOffset());
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.toast_custom, null);
                TextView textView = v.findViewById(R.id.custom_toast_tv);
                textView.setText(text);
                toast.setView(v);
                toast.setDuration(duration);
            }
        } catch (Exception e) {
            // do nothing
        }
        // Stays null when the first build throws before the assignment; show in displayToast then
        // throws inside its own catch and nothing appears.
        return toast;
    }

    public static void showStringRes(Context context, int res, int duration) {
        String message = context.getString(res);
        showToast(context, message, duration);
    }

    public static void showToast(Context context, String text, int duration) {
        getInstance().displayToast(context, text, duration);
    }

    public void displayToast(Context context, String toastText, int duration) {
        try {
            toast = createToast(context, toastText, duration);
            toast.show();
        } catch (Exception e) {
            // do nothing
        }
    }
}
