/*
 * Stand-in for the QuickAction popup library (no registry serves it): a popup window of entries
 * shown under its anchor view, one under the other (orientation 1); a tap reports the entry's
 * position and id to the listener, and a sticky entry (added with false) leaves the popup open.
 */
package popup.menu.action;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ActionPopup {

    public interface OnItemClickListener {
        void onItemClick(ActionPopup source, int pos, int actionId);
    }

    private final Context context;
    private final LinearLayout items;
    private final PopupWindow window;
    private OnItemClickListener listener;

    public ActionPopup(Context context, int orientation) {
        this.context = context;
        items = new LinearLayout(context);
        items.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        window = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addActionItem(final PopupEntry entry, final boolean dismissOnClick) {
        final int pos = items.getChildCount();
        TextView item = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad * 2, pad, pad * 2, pad);
        item.setTextColor(0xFF333333);
        item.setText(entry.title);
        item.setCompoundDrawablesWithIntrinsicBounds(entry.icon, null, null, null);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(ActionPopup.this, pos, entry.actionId);
                if (dismissOnClick) window.dismiss();
            }
        });
        items.addView(item);
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }
}
