/*
 * Binds a list of ResultItem rows to three layouts: an ad slot, a tappable row with icon, title,
 * description and an optional ad area, and a plain icon/text row. getItemViewType maps each item's
 * type to a layout. getView inflates or reuses a row of that layout through a holder kept in the
 * view's tag. Tapping a tappable row runs its item's action through one shared click listener,
 * which finds the item by the position tag getView writes, then refreshes the list.
 */
package lanbetra.toolbox.full.result;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the result screen: ad rows, action rows and icon/text rows.
 */
public class ResultAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ResultItem> items;
    /**
     * Shared by every tappable row; the position tag is rewritten on each bind, so it follows view
     * recycling. Any exception from the lookup or the action is printed and dropped, and the list
     * is redrawn only after an action has run, so any state the action changed is shown.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Integer pos = (Integer) v.getTag();
                Runnable action = getItem(pos).getAction();
                if (pos != null && action != null) {
                    action.run();
                    notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Starts with an empty list, so getCount is 0 until setItems is called.
     */
    public ResultAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public ResultItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen; a null list throws.
     */
    public void setItems(List<ResultItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Item type 0 maps to the ad layout, 2 to the icon/text layout, and every other value to the
     * tappable layout; for example 1, 5 and -1 all give 1.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = getItem(position).getItemType();
        if (itemType == 0) {
            return 0;
        }
        if (itemType == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * Must cover every value getItemViewType returns (0 to 2) so the list hands back only recycled
     * views of the same layout, which keeps the holder casts in getView valid.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ItemHolder holder;
        IconTextHolder iconTextHolder;
        AdHolder adHolder;
        ResultItem item = getItem(position);
        // Each branch reuses convertView only when it is non-null; since recycling is per view
        // type, its tag holds the matching holder.
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.result_item_ads, parent, false);
                    adHolder = new AdHolder();
                    adHolder.adContainer = (RelativeLayout) convertView
                            .findViewById(R.id.result_ad_item);

                    Log.e("convertView = ", "NULL TYPE_1");
                    convertView.setTag(adHolder);
                } else {
                    adHolder = (AdHolder) convertView.getTag();
                }
                if (adHolder.adContainer != null) {
                    // Clears whatever ad view a recycled row still shows, then attaches this
                    // item's ad view at full width.
                    adHolder.adContainer.removeAllViews();
                    adHolder.adContainer.addView(item.getAdView(),
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.result_item_2, parent, false);
                    holder = new ItemHolder();
                    holder.container = (RelativeLayout) convertView.findViewById(R.id.result_item);
                    holder.adContainer = (LinearLayout) convertView.findViewById(R.id.ln_ad);
                    holder.icon = (ImageView) convertView.findViewById(R.id.result_item_iv);
                    holder.titleView = (TextView) convertView.findViewById(R.id.result_item_title_tv);
                    holder.descriptionView = (TextView) convertView
                            .findViewById(R.id.result_item_des_tv);
                    Log.e("convertView = ", "NULL TYPE_2");
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }

                // Visibility is set in both directions because a recycled row keeps the state of
                // the item it showed before.
                if (item.showAd) {
                    holder.adContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.adContainer.setVisibility(View.GONE);
                }

                // The position tag lets clickListener find this item when the row is tapped.
                holder.container.setTag(position);
                holder.container.setOnClickListener(clickListener);
                holder.icon.setImageDrawable(item.getIcon());
                try {
                    // A background resource of 0 falls back to R.color.color_338AF0; an id that
                    // cannot be found throws, and the exception is printed so binding goes on.
                    holder.icon.setBackgroundResource(item.getBackgroundColorRes() == 0 ?
                            R.color.color_338AF0 :
                            item.getBackgroundColorRes());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                holder.titleView.setText(item.getTitle());
                holder.descriptionView.setText(item.getDescription());
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.result_item_3, parent, false);
                    iconTextHolder = new IconTextHolder();
                    iconTextHolder.icon = (ImageView) convertView.findViewById(R.id.result_item_iv);
                    iconTextHolder.titleView = (TextView) convertView
                            .findViewById(R.id.result_item_title_tv);
                    iconTextHolder.descriptionView = (TextView) convertView
                            .findViewById(R.id.result_item_des_tv);
                    Log.e("convertView = ", "NULL TYPE_3");
                    convertView.setTag(iconTextHolder);
                } else {
                    iconTextHolder = (IconTextHolder) convertView.getTag();
                }
                // Icon/text rows get no click listener, so tapping them runs nothing.
                iconTextHolder.icon.setImageDrawable(item.getIcon());
                iconTextHolder.titleView.setText(item.getTitle());
                iconTextHolder.descriptionView.setText(item.getDescription());
                break;
            default:
        }
        return convertView;
    }

    /**
     * Holder for the ad row; adContainer may be null, which getView checks before adding the ad.
     */
    private static class AdHolder {
        RelativeLayout adContainer;

        AdHolder() {
        }
    }

    /**
     * Views of the tappable row, looked up once at inflation and reused on each bind.
     */
    private static class ItemHolder {
        RelativeLayout container;
        LinearLayout adContainer;
        ImageView icon;
        TextView titleView;
        TextView descriptionView;

        ItemHolder() {
        }
    }

    private static class IconTextHolder {

        ImageView icon;
        TextView titleView;
        TextView descriptionView;

        IconTextHolder() {
        }
    }
}
