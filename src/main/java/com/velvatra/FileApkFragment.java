/*
 * Lists the APK files found by a scan in AudioStore, showing each with the icon taken from the
 * archive itself, and lets the user sort them, open them, or multi-select them for the operation
 * bar. onViewCreated wires up the views, builds a private Picasso with an "apk" request handler,
 * restores the sort type and creates a session id. onResume calls refresh, which runs
 * LoadFilesTask: onPreExecute clears the shared fileHolders list, doInBackground refills and sorts
 * it, and onPostExecute wraps that same list in a new FileAdapter. Selection state lives in each
 * FileHolder.selected flag, and updateSelectionHeader turns the selected count into header
 * visibility and an EventBus event.
 */
package com.velvatra;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import app.util.LogUtil;
import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.audio.AudioStore;
import com.velvatra.audio.FileUtils;
import com.velvatra.files.FileHolder;
import com.velvatra.icon.IconFactory;
import com.velvatra.types.OtherType;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;
import task.async.core.BackgroundTask;
import base.android.dialog.MaterialDialog;

public class FileApkFragment extends FileOperationFragment implements FileDeleteCallback {

	private RecyclerView recyclerView;
	private FileAdapter adapter;
	private FileOperationLayout operationLayout;
	private LoadFilesTask loadTask;
	private Picasso picasso;
	private ApkIconRequestHandler iconHandler;

	private LinearLayout loadingLayout;
	private CommonEmptyView emptyView;
	private IconicsTextView menuView;
	private IconicsTextView selectAllView;
	private SelectAllClickListener selectAllListener;

	private ArrayList<FileHolder> fileHolders;
	private int sortType;
	private String sessionId;


	/**
	 * Compresses the bitmap to PNG at quality 100 in memory and wraps the bytes in a stream for
	 * Picasso; if compression throws, a warning is logged and null is returned.
	 */
	private InputStream toPngStream(Bitmap bitmap) throws IOException {
		InputStream is = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			is = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		} catch (Exception ex) {
			LogUtil.warn(FileApkFragment.class.getSimpleName(), ex);
		}
		return is;
	}

	/**
	 * Serves Picasso requests whose URI scheme is "apk". onBindViewHolder builds these URIs as
	 * "apk:" plus the absolute file path, so the URI path here is the archive path on disk.
	 */
	private class ApkIconRequestHandler extends RequestHandler {
		public String scheme = "apk";
		private PackageManager packageManager;

		public ApkIconRequestHandler(Context context) {
			packageManager = context.getPackageManager();
		}

		@Override
		public boolean canHandleRequest(Request data) {
			String scheme = data.uri.getScheme();
			return (scheme != null && this.scheme.equals(scheme));
		}

		@Override
		public Result load(Request request, int i) throws IOException {
			Bitmap bitDefault = null;
			String path = request.uri.getPath();

			// Package info comes from the archive file, so a file that isn't a readable package
			// gives null and load falls through to return null.
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				try {
					final ApplicationInfo appInfo = packageInfo.applicationInfo;
					if (Build.VERSION.SDK_INT >= 8) {
						// Both source paths are pointed at the archive so loadIcon reads resources
						// from this uninstalled file.
						appInfo.sourceDir = path;
						appInfo.publicSourceDir = path;
					}
					final Drawable icon = appInfo.loadIcon(packageManager);
					// An icon that is not a BitmapDrawable is drawn onto a new bitmap; any other
					// failure lands in the empty catch, so load returns null.
					if (icon instanceof BitmapDrawable) {
						bitDefault = ((BitmapDrawable) icon).getBitmap();
					} else {
						// Intrinsic sizes can be -1 for drawables without a fixed size, and
						// createBitmap needs positive dimensions, so -1 becomes a 1-pixel bitmap.
						bitDefault = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitDefault);
						icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
						icon.draw(canvas);
					}
					return new Result(toPngStream(bitDefault), Picasso.LoadedFrom.DISK);
				} catch (Exception e) {
				}
			}
			return null;
		}
	}

	/**
	 * While loading, only the loading layout is visible. Afterwards the list is shown, plus the
	 * empty view when fileHolders is empty or the sort menu when it has items.
	 */
	private void showLoading(boolean isLoading) {
		loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		if (isLoading) {
			emptyView.setVisibility(View.GONE);
			menuView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(fileHolders.isEmpty() ? View.VISIBLE : View.GONE);
			menuView.setVisibility(fileHolders.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	private void styleViewHolder(FileViewHolder holder) {
		holder.primaryInfoView.setTextColor(sdk.ui.theme.ThemeManager.getInstance().getColor(R.color.item_title_color));
		holder.checkBox.setButtonDrawable(sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.base_checkbox_selector));
	}

	protected BaseFragment getBaseFragment() {
		return this;
	}

	@Override
	public void refresh() {
		// A new scan starts only when no task exists or the last one has finished, so repeated
		// resumes never run two scans over the shared list at once.
		if (loadTask == null || loadTask.getStatus() != BackgroundTask.TaskStatus.RUNNING) {
			loadTask = new LoadFilesTask();
			loadTask.execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.file_operation_layout, null);
	}

	/**
	 * Click handler for rows outside selection mode. When selection mode is on it toggles the row,
	 * leaving selection mode once nothing is checked. Otherwise it opens the file with an external
	 * app, and any failure is ignored.
	 */
	private class FileItemClickListener implements View.OnClickListener {
		FileHolder f;

		public FileItemClickListener(FileHolder f, int position) {
			this.f = f;
		}

		@Override
		public void onClick(View view) {
			if (adapter.isSelectionMode()) {
				f.selected = !f.selected;
				// The count is rebuilt by scanning every holder, so it is correct after any
				// toggle.
				int selectedCount = adapter.getCheckedItems().size();
				updateSelectionHeader(selectedCount);
				if (selectedCount == 0) {
					adapter.setSelectionMode(false);
				}
				adapter.notifyDataSetChanged();
			} else {
				selectAllView.setVisibility(View.GONE);
				try {
					FileUtils.openFileExternally(f.getFile(), getContext());
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Posts the count as an OtherType event and picks one of three header states. Example with 5
	 * files: 0 selected shows the menu and hides the select button and operation bar; 5 selected
	 * shows the select-none icon; 3 selected shows the select-all icon. The last two also refresh
	 * the operation bar.
	 */
	private void updateSelectionHeader(int selectedItemCount) {
		de.greenrobot.event.EventBus.getDefault().post(new OtherType(selectedItemCount));
		if (selectedItemCount == 0) {
			selectAllView.setVisibility(View.GONE);
			operationLayout.setVisibility(View.GONE);
			menuView.setVisibility(View.VISIBLE);
		} else if (selectedItemCount == adapter.getFileCount()) {
			selectAllView.setVisibility(View.VISIBLE);
			selectAllView.setText("{FMT_ICON_SELECT_NONE}");
			operationLayout.setVisibility(View.VISIBLE);
			operationLayout.refresh();
			menuView.setVisibility(View.GONE);
		} else {
			selectAllView.setVisibility(View.VISIBLE);
			selectAllView.setText("{FMT_ICON_SELECT_ALL}");
			operationLayout.setVisibility(View.VISIBLE);
			operationLayout.refresh();
			menuView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when selection mode was active and has now been cleared. The title bar
	 * uses this to decide between leaving selection and finishing the activity.
	 */
	public boolean exitSelectionMode() {
		if (adapter != null && adapter.isSelectionMode()) {
			updateSelectionHeader(0);
			adapter.setSelectionMode(false);
			adapter.setAllSelected(false);
			return true;
		}
		return false;
	}

	/**
	 * Toggles between all and none. When every file is already checked it clears them and leaves
	 * selection mode; otherwise it checks all. The header is then updated from a fresh count.
	 */
	private class SelectAllClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (adapter.getCheckedItems().size() == adapter.getFileCount()) {
				adapter.setAllSelected(false);
				adapter.setSelectionMode(false);
			} else {
				adapter.setAllSelected(true);
				adapter.notifyDataSetChanged();
			}
			updateSelectionHeader(adapter.getCheckedItems().size());
		}
	}

	private class SortDialogListener implements MaterialDialog.ListCallbackSingleChoice {
		/**
		 * The constructor builds and shows the dialog at once, so the menu click only needs to
		 * create an instance. The current sortType is preselected.
		 */
		public SortDialogListener() {
			final String[] items = new String[]{
					getString(R.string.file_sort_by_name),
					getString(R.string.file_sort_by_time)};
			MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
			builder.title(getString(R.string.file_sort_dialog_title));
			builder.items(items);
			builder.itemsCallbackSingleChoice(sortType, this);
			builder.show();
		}

		@Override
		public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
			// Choice 0 sorts by name and choice 1 by time. Each sorts fileHolders in place and
			// saves the choice under the key read in onViewCreated. Any other index changes
			// nothing.
			if (which == 0) {
				sortType = 0;
				AudioStore.sortFiles(fileHolders, sortType);
				AudioStore.putInt(getContext(), "key_file_apk_sort", sortType);
				adapter.notifyDataSetChanged();
			} else if (which == 1) {
				sortType = 1;
				AudioStore.sortFiles(fileHolders, sortType);
				AudioStore.putInt(getContext(), "key_file_apk_sort", sortType);
				adapter.notifyDataSetChanged();
			}
			return true;
		}
	}

	private static class EmptyViewHolder extends RecyclerView.ViewHolder {
		public EmptyViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * The adapter holds the same list object as fileHolders, not a copy, so sorting or clearing
	 * that list changes what it shows. One extra spacer row follows the files.
	 */
	private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FileHolderProvider {
		private boolean selectionMode = false;
		/**
		 * -1 means keep the layout's own padding; nothing in this class assigns another value.
		 */
		private int horizontalPadding = -1;
		private ArrayList<FileHolder> files;

		public FileAdapter(ArrayList<FileHolder> files) {
			this.files = files;
		}

		@Override
		public ArrayList<FileHolder> getCheckedItems() {
			ArrayList<FileHolder> selected = new ArrayList<>();
			for (FileHolder f : files) {
				if (f.selected) selected.add(f);
			}
			return selected;
		}

		public int getFileCount() {
			return files.size();
		}

		public boolean isSelectionMode() {
			return selectionMode;
		}

		public void setSelectionMode(boolean enable) {
			selectionMode = enable;
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Example: 3 files give 4 rows, and getItemViewType returns 1 only for position 3, the
			// spacer.
			return files.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position + 1 == getItemCount() ? 1 : 0;
		}

		public void setAllSelected(boolean selected) {
			for (FileHolder f : files) {
				f.selected = selected;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			// Spacer rows are EmptyViewHolder instances and need no binding.
			if (viewHolder instanceof FileViewHolder) {
				final FileHolder f = files.get(position);
				FileViewHolder holder = (FileViewHolder) viewHolder;

				holder.iconView.setTag(f.getFile().getAbsolutePath());
				picasso.load(iconHandler.scheme + ":" + f.getFile().getAbsolutePath()).fit().placeholder(IconFactory.getIcon(getContext(), "4")).into(holder.iconView);
				// Padding is read before setBackground runs, because setting a background drawable
				// can replace the view's padding; these values are restored at the end of binding.
				int bottomPadding = holder.itemLayout.getPaddingBottom();
				int topPadding = holder.itemLayout.getPaddingTop();
				int rightPadding = holder.itemLayout.getPaddingRight();
				int leftPadding = holder.itemLayout.getPaddingLeft();

				holder.primaryInfoView.setText(f.getName());
				holder.secondaryInfoView.setText(f.getFormattedDate(getContext()));
				holder.tertiaryInfoView.setText(f.getFormattedSize(getContext(), false));

				holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
				if (isSelectionMode()) {
					holder.checkBox.setChecked(f.selected);
					DensityUtils.setBackground(holder.itemLayout, f.selected ?
							sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.color.common_item_selected_color)
							: sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
					// In selection mode a tap toggles this row, using the same steps as
					// FileItemClickListener's selection branch.
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							f.selected = !f.selected;
							int selectedCount = adapter.getCheckedItems().size();
							updateSelectionHeader(selectedCount);
							if (selectedCount == 0) {
								adapter.setSelectionMode(false);
							}
							adapter.notifyDataSetChanged();
						}
					});
				} else {
					DensityUtils.setBackground(holder.itemLayout, sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
					holder.itemView.setOnClickListener(new FileItemClickListener(f, position));
					// A long press outside selection mode checks this row, turns selection mode on
					// and sets the header count to 1. It is refused when the bound position is
					// past the file count or selection mode is already on.
					holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							if (adapter != null && position >= adapter.getFileCount() || isSelectionMode()) {
								return false;
							}
							if (adapter != null && files.get(position) != null) {
								files.get(position).selected = true;
								adapter.setSelectionMode(true);
								updateSelectionHeader(1);
								return true;
							}
							return false;
						}
					});
				}

				styleViewHolder(holder);
				// With the default -1 the padding read above is put back; otherwise the row gets
				// fixed horizontal and zero vertical padding.
				if (horizontalPadding == -1) {
					holder.itemLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
				} else {
					holder.itemLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			if (position == 0) {
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filelist, viewGroup, false);
				return new FileViewHolder(view);
			} else if (position == 1) {
				// Blank spacer below the last file
				View fillerView = new View(getContext());
				fillerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 56.0F)));
				return new EmptyViewHolder(fillerView);
			}
			return null;
		}
	}

	/**
	 * doInBackground scans for this session, wraps each APK file in a FileHolder, appends it to
	 * the shared list and sorts by sortType. onPostExecute then builds a new adapter over that
	 * list and binds it to the operation bar.
	 */
	private class LoadFilesTask extends BackgroundTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			AudioStore.getInstance().scan(getContext(), sessionId);
			for (File f : AudioStore.getInstance().getApkFiles()) {
				FileHolder fileHolder = new FileHolder(f, getContext());
				fileHolders.add(fileHolder);
			}
			AudioStore.sortFiles(fileHolders, sortType);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			showLoading(false);
			adapter = new FileAdapter(fileHolders);
			recyclerView.setAdapter(adapter);
			operationLayout.bind(getBaseFragment(), adapter, "v8_fm_apks");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading(true);
			// The shared list is cleared and the loading view shown before doInBackground refills it, and
			// selection mode is left so no header count refers to cleared items.
			fileHolders.clear();
			if (adapter != null && adapter.isSelectionMode()) {
				adapter.setSelectionMode(false);
				updateSelectionHeader(0);
			}
		}
	}

	/**
	 * Looks up the row's child views once, so binding can reuse them.
	 */
	private class FileViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
		public View itemLayout;
		public ImageView iconView;
		public TextView primaryInfoView;
		public TextView secondaryInfoView;
		public TextView tertiaryInfoView;
		public CheckBox checkBox;

		public FileViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.itemLayout = itemView.findViewById(R.id.item_ll);
			this.iconView = itemView.findViewById(R.id.icon);
			this.primaryInfoView = itemView.findViewById(R.id.primary_info);
			this.secondaryInfoView = itemView.findViewById(R.id.secondary_info);
			this.tertiaryInfoView = itemView.findViewById(R.id.tertiary_info);
			this.checkBox = itemView.findViewById(R.id.checkbox_cb);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		// If registration throws EventBusException, the exception is ignored and setup continues.
		try { de.greenrobot.event.EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

		LinearLayout ll = view.findViewById(R.id.titlebar_ll);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first title-bar click only leaves selection mode; the activity finishes only
				// when no selection was active.
				if (!exitSelectionMode()) {
					getActivity().finish();
				}
			}
		});

		// The handler is added to a Picasso instance owned by this fragment, which onDestroyView
		// shuts down.
		iconHandler = new ApkIconRequestHandler(getContext());
		Picasso.Builder builder = new Picasso.Builder(getContext());
		picasso = builder.addRequestHandler(iconHandler).build();

		sortType = AudioStore.getInt(getContext(), "key_file_apk_sort");
		// Identifies this screen's scan; released again in onDestroy
		sessionId = UUID.randomUUID().toString();
		// The list must exist before onResume calls refresh, because onPreExecute clears it and
		// the task fills it.
		fileHolders = new ArrayList<>();
		selectAllView = view.findViewById(R.id.tv_select);
		selectAllView.setVisibility(View.GONE);
		selectAllListener = new SelectAllClickListener();
		selectAllView.setOnClickListener(selectAllListener);

		menuView = view.findViewById(R.id.tv_menu);
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new SortDialogListener();
			}
		});

		operationLayout = view.findViewById(R.id.operation_view);
		operationLayout.setMode(1);
		operationLayout.setVisibility(View.GONE);

		loadingLayout = view.findViewById(R.id.ln_loading);
		emptyView = view.findViewById(R.id.ln_empty);
		recyclerView = view.findViewById(R.id.recycle_view);
		recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (picasso != null) picasso.shutdown();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(FileApkFragment.this);
		AudioStore.getInstance().cancel(true, sessionId);
		if (loadTask != null) loadTask.cancel(true);
	}
}
