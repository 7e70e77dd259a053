/*
 * Builds the home screen's grid of seven file-category shortcuts and opens the matching file
 * activity when one is tapped. After inflation, each item view found by id gets a label, a tinted
 * icon from createIcon and a zero count, and this view becomes its click listener. A click passes
 * through the optional ClickFilter first. Only accepted clicks build an Intent from the clicked
 * view's id and start it on the stored context. The view also registers with the default EventBus
 * while attached and unregisters on detach.
 */
package com.velvatra.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatra.FileApkActivity;
import com.velvatra.FileAudioDirActivity;
import com.velvatra.FileDocumentActivity;
import com.velvatra.FileImageDirActivity;
import com.velvatra.FileManagerActivity;
import com.velvatra.FileVideoActivity;
import com.velvatra.FileZipActivity;
import com.velvatra.audio.AudioStore;
import com.velvatra.icon.FileIconType;
import com.jaldatra.toolkits.feature_clean.R;

public class HomeFunctionView extends RelativeLayout implements View.OnClickListener {

  /**
   * Kept from the constructor and used to resolve resources, build icons and start activities.
   */
  private Context context;
  /**
   * Set through setClickFilterListener; while it is null, every tap is ignored.
   */
  private ClickFilter clickFilter;

  public HomeFunctionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  public HomeFunctionView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // An EventBusException from register is swallowed, so attaching the view does not fail because
    // of it.
    try { de.greenrobot.event.EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
  }

  @Override
  public void onClick(final View view) {
    // A missing filter, or one that rejects the view, ends the click here without starting
    // anything.
    if (null == clickFilter || !clickFilter.accept(view)) {
      return;
    }
    final int id = view.getId();
    final Intent intent = new Intent();
    // Ids function_item_1 to function_item_7 map to the same categories, in the same order, as the
    // icon types passed in addFunctionItems.
    if (id == R.id.function_item_1) {
      intent.setClass(context, FileImageDirActivity.class);
    } else if (id == R.id.function_item_2) {
      intent.setClass(context, FileAudioDirActivity.class);
    } else if (id == R.id.function_item_3) {
      intent.setClass(context, FileVideoActivity.class);
    } else if (id == R.id.function_item_4) {
      intent.setClass(context, FileDocumentActivity.class);
    } else if (id == R.id.function_item_5) {
      intent.setClass(context, FileApkActivity.class);
    } else if (id == R.id.function_item_6) {
      // The downloads shortcut reuses the general file manager, passing the downloads location
      // from AudioStore and a flag marking that it was opened from this home entry.
      intent.setClass(context, FileManagerActivity.class);
      intent.putExtra("fileUri",
          AudioStore.getDownloadsUri(context));
      intent.putExtra("key_from_home_downloads", true);
    } else if (id == R.id.function_item_7) {
      intent.setClass(context, FileZipActivity.class);
    }
    context.startActivity(intent);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Balances the register in onAttachedToWindow, so the bus drops its reference once the view
    // leaves the window.
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Item lookups by id need the child views, which exist only after inflation finishes.
    addFunctionItems();
  }

  /**
   * Maps type 1 to 7 to an icon type; any other value leaves fileIconType null, so no builder is
   * made and null is returned. For example, type 6 gives the download icon, sized to
   * fm_function_item_icon_size pixels and tinted with the theme color resolved from the given
   * color resource.
   */
  private Drawable createIcon(final Context context, final int type, final int color) {
    FileIconType fileIconType = null;
    switch (type) {
      case 1:
        fileIconType = FileIconType.FMT_ICON_IMAGE;
        break;
      case 2:
        fileIconType = FileIconType.FMT_ICON_MUSIC;
        break;
      case 3:
        fileIconType = FileIconType.FMT_ICON_VIDEO;
        break;
      case 4:
        fileIconType = FileIconType.FMT_ICON_DOCUMENT;
        break;
      case 5:
        fileIconType = FileIconType.FMT_ICON_APK;
        break;
      case 6:
        fileIconType = FileIconType.FMT_ICON_DOWNLOAD;
        break;
      case 7:
        fileIconType = FileIconType.FMT_ICON_COMPRESS;
        break;
    }
    final int size = (context.getResources().getDimensionPixelSize(R.dimen.fm_function_item_icon_size));
    // The value returned is this builder itself, typed as a Drawable.
    base.drawable.DrawableBuilder builder = null;
    if (null != fileIconType) {
      builder = new base.drawable.DrawableBuilder(context);
      builder.icon(fileIconType);
      builder.scale(0.990099F);
      builder.color(sdk.ui.theme.ThemeManager.getInstance().getColor(color));
      builder.size(size);
    }
    return builder;
  }

  /**
   * The holders are not stored, since each one's work is done in its constructor and the views
   * keep the listener and content.
   */
  private void addFunctionItems() {
    /* Image */
    new FunctionItemHolder(findViewById(R.id.function_item_1), R.string.file_function_item_1,
        createIcon(context, 1, R.color.function_item_color_1));
    /* Music */
    new FunctionItemHolder(findViewById(R.id.function_item_2), R.string.file_function_item_2,
        createIcon(context, 2, R.color.function_item_color_2));
    /* Video */
    new FunctionItemHolder(findViewById(R.id.function_item_3), R.string.file_function_item_3,
        createIcon(context, 3, R.color.function_item_color_3));
    /* Document */
    new FunctionItemHolder(findViewById(R.id.function_item_4), R.string.file_function_item_4,
        createIcon(context, 4, R.color.function_item_color_4));
    /* Apk */
    new FunctionItemHolder(findViewById(R.id.function_item_5), R.string.file_function_item_5,
        createIcon(context, 5, R.color.function_item_color_5));
    /* Download */
    new FunctionItemHolder(findViewById(R.id.function_item_6), R.string.file_function_item_6,
        createIcon(context, 6, R.color.function_item_color_6));
    /* Compress */
    new FunctionItemHolder(findViewById(R.id.function_item_7), R.string.file_function_item_7,
        createIcon(context, 7, R.color.function_item_color_7));
  }

  /**
   * Lets the host veto a tap before navigation; returning false drops it.
   */
  public interface ClickFilter {
    boolean accept(View view);
  }

  public void setClickFilterListener(final ClickFilter clickFilter) {
    this.clickFilter = clickFilter;
  }

  private class FunctionItemHolder {
    public View view;
    public TextView name;
    public TextView count;
    public ImageView icon;

    /**
     * Expects v to contain iv_icon, tv_name and tv_count; a missing child makes the following
     * setters throw a NullPointerException.
     */
    private FunctionItemHolder(final View v, final int nameRes, final Drawable iconRes) {
      view = v;
      v.setOnClickListener(HomeFunctionView.this);
      icon = (ImageView) v.findViewById(R.id.iv_icon);
      name = (TextView) v.findViewById(R.id.tv_name);
      count = (TextView) v.findViewById(R.id.tv_count);
      final LinearLayout layout = (LinearLayout) v.findViewById(R.id.lin_fm_icon);
      icon.setImageDrawable(iconRes);
      name.setText(nameRes);
      // The count starts at "0", and nothing in this class changes it later.
      count.setText("0");
    }
  }
}
