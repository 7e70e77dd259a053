/*
 * Shows the image files of one folder as a selectable grid, with sorting, multi-select and file
 * operations. Each onResume calls refresh, which runs LoadImagesTask: it shows the loading state,
 * asks AudioStore to scan under this fragment's sessionId, keeps images whose parent path equals
 * folderDir, sorts them, then installs a new ImageAdapter and binds it to the operation layout.
 * The adapter, the click listeners and SortDialog all share the fileHolders list and the selected
 * flags on its items. Every change in the selection goes through updateSelectionMenu, which posts
 * the checked count on the event bus and switches between the sort menu and the select and
 * operation controls.
 */
package com.velvatra;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import app.util.ScreenUtils;
import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.audio.AudioStore;
import com.velvatra.files.FileHolder;
import com.velvatra.types.OtherType;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaGridLayoutManager;
import com.iconics.view.IconicsTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import task.async.core.BackgroundTask;
import base.android.dialog.MaterialDialog;

public class FileImagesFragment extends FileOperationFragment implements FileDeleteCallback {

	/**
	 * Sort mode handed to AudioStore.sortFiles; read from and written to the
	 * "key_file_images_sort" setting, and 0 or 1 when set from SortDialog.
	 */
	private int sortMode;
	/**
	 * Shared with the adapter as its items list, so clearing or sorting it here changes what the
	 * grid shows after the next notify.
	 */
	private ArrayList<FileHolder> fileHolders;

	/**
	 * A new random id each time the view is created; the scan runs under it and onDestroy cancels
	 * AudioStore work under the same id.
	 */
	private String sessionId;
	private String folderDir;
	/**
	 * Thumbnail side in pixels, set whenever an item view is created and then read by
	 * ImageViewHolder and by the Picasso resize in onBindViewHolder.
	 */
	private int imageSize;

	private RecyclerView recyclerView;
	private ImageAdapter adapter;
	private FileOperationLayout operationLayout;
	private IconicsTextView menuTextView;
	private CommonEmptyView emptyView;
	private LinearLayout loadingLayout;
	private IconicsTextView selectTextView;
	private LoadImagesTask loadTask;

	private SelectAllListener selectAllListener;
	/**
	 * Grid column count, raised to 8 in onViewCreated when the layout is wide; the decoration and
	 * the layout manager both take this value.
	 */
	private int spanCount = 4;
	private boolean wideLayout = false;

	protected BaseFragment getBaseFragment(){
		return this;
	}

	/**
	 * While loading, only the loading layout shows; afterwards the empty view appears when nothing
	 * was found, and the sort menu appears otherwise.
	 */
	private void setLoading(boolean isLoading){
		loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		if (isLoading) {
			emptyView.setVisibility(View.GONE);
			menuTextView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(fileHolders.isEmpty() ? View.VISIBLE : View.GONE);
			menuTextView.setVisibility(
					fileHolders.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	private void sortFiles(int sortMode){
		AudioStore.sortFiles(fileHolders , sortMode);
	}

	/**
	 * The event is posted before any view changes, for every count including 0. With 0 checked the
	 * sort menu returns; with every item checked the button shows the select-none icon; any other
	 * count shows the select-all icon. The operation layout is refreshed whenever at least one
	 * item is checked.
	 */
	private void updateSelectionMenu(int checkedItems){

		de.greenrobot.event.EventBus.getDefault().post(new OtherType(checkedItems));

		if (checkedItems == 0){
            selectTextView.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuTextView.setVisibility(View.VISIBLE);
        }else if (checkedItems == adapter.getItemTotal()){
            selectTextView.setVisibility(View.VISIBLE);
            selectTextView.setText("{FMT_ICON_SELECT_NONE}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.refresh();
			menuTextView.setVisibility(View.GONE);
        }else{
            selectTextView.setVisibility(View.VISIBLE);
            selectTextView.setText("{FMT_ICON_SELECT_ALL}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.refresh();
			menuTextView.setVisibility(View.GONE);
        }
	}

	/**
	 * Returns true when it consumed the press by leaving selection mode and clearing every
	 * selected flag; the title bar click finishes the activity only when this returns false.
	 */
	public boolean handleBackPress(){

		if (adapter != null && adapter.isSelectionMode()){
            updateSelectionMenu(0);
            adapter.setSelectionMode(false);
            adapter.setAllSelected(false);
			return true;
        }

		return false;
	}


	@Override
	public void refresh() {
		// Skips a new load while one is running, so repeated resumes cannot add a second set of
		// holders to the shared list.
		if (loadTask != null && loadTask.getStatus() == BackgroundTask.TaskStatus.RUNNING)
			return;

		loadTask = new LoadImagesTask();
		loadTask.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.file_operation_layout, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the AudioStore scan started under this fragment's sessionId and the running load
		// task.
		AudioStore.getInstance().cancel(true, sessionId);
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onViewCreated(View theView, Bundle savedInstanceState) {
		super.onViewCreated(theView, savedInstanceState);
		// A screen type of 0 selects the eight-column layout; the adapter uses the same flag when
		// it sizes item views.
		wideLayout = ScreenUtils.getScreenType(getContext()) == 0;
		if (wideLayout) {
			spanCount = 8;
		}

		RelativeLayout rlContent = theView.findViewById(R.id.rl_operation_content);
        rlContent.setBackgroundResource(R.color.white);

		theView.findViewById(R.id.titlebar_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outside selection mode the title bar acts as a close button for the activity.
				if (!handleBackPress()) {
					getActivity().finish();
				}
			}
		});

        sortMode = AudioStore.getInt(getContext(), "key_file_images_sort");
		sessionId = UUID.randomUUID().toString();
		// The folder path comes from the fragment arguments; LoadImagesTask shows an empty list
		// when it is empty or missing.
		folderDir = getArguments().getString("file_image_folder_dir");
		fileHolders = new ArrayList<>();

		selectTextView = (IconicsTextView) theView.findViewById(R.id.tv_select);
		selectTextView.setVisibility(View.GONE);
		selectAllListener = new SelectAllListener();
		selectTextView.setOnClickListener(selectAllListener);

		menuTextView = (IconicsTextView) theView.findViewById(R.id.tv_menu);
		menuTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Constructing SortDialog builds and shows the dialog at once.
				new SortDialog();
			}
		});
        operationLayout = (FileOperationLayout) theView.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        operationLayout.setVisibility(View.GONE);
		loadingLayout = (LinearLayout) theView.findViewById(R.id.ln_loading);
		emptyView = (CommonEmptyView) theView.findViewById(R.id.ln_empty);
		recyclerView = (RecyclerView) theView.findViewById(R.id.recycle_view);

		DensityUtils.setMargins(recyclerView, 0, DensityUtils.dpToPx(getContext(), 12f), 0, 0);

		// includeEdge is true, so the outer columns and the first row also get spacing.
		recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, getContext().getResources().getDimensionPixelOffset(
				R.dimen.fm_home_image_grid_spacing), true));
		recyclerView.setLayoutManager(new NpaGridLayoutManager(getContext(), spanCount));

	}

	/**
	 * Splits the spacing across columns so that every gap between neighbours equals spacing while
	 * each cell loses the same width.
	 */
	private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

		// 列数
		private int spanCount;
		// item间距
		private int spacing;
		// 是否包含边框
		private boolean includeEdge;

		/**
		 * @param spanCount   列数
		 * @param spacing     item间距
		 * @param includeEdge 是否包含边框
		 */
		public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);   // item position
			int column = position % spanCount;                     // item column

			// The footer sits at index items.size(), so it gets only bottom spacing instead of
			// column offsets.
			if (position == adapter.items.size()) {
				outRect.set(0, 0, 0, spacing);
			}else if (includeEdge) {
				// spacing - column * ((1f / spanCount) * spacing)
				outRect.left = spacing - column * spacing / spanCount;
				// （column + 1） * ((1f / spanCount) * spacing)
				outRect.right = (column + 1) * spacing / spanCount;

				// Only the first row gets top spacing; every other row is spaced by the bottom
				// spacing of the row above.
				if (position < spanCount) {
					outRect.top = spacing;
				}
				outRect.bottom = spacing;
			} else {
				// Without edges, 12 spacing over 4 columns gives left 0, 3, 6, 9 and right 12, 9,
				// 6, 3 (written as spacing minus the product), so outer edges stay flush.
				outRect.left = column * spacing / spanCount;
				// spacing - (column + 1) * ((1f /spanCount ) * spacing)
				outRect.right = spacing - (column + 1) * spacing / spanCount;

				if (position >= spanCount) {
					outRect.top = spacing;
				}
			}
		}
	}

	private class LoadImagesTask extends BackgroundTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... unused) {
			try {
                if (TextUtils.isEmpty(folderDir)) {
                    return null;
                }

                File file = new File(folderDir);
                if (!file.exists()) {
                    return null;
                }

				AudioStore instance = AudioStore.getInstance();
				instance.scan(getActivity(), sessionId);

                // Only files that still exist and sit directly in folderDir are kept; files in
                // subfolders fail the parent comparison.
                for (File f : AudioStore.getInstance().getImageFiles()) {
                    if (!f.exists() || f.getParent() == null) {
                        continue;
                    }
                    if (f.getParent().equals(folderDir)) {
                        FileHolder fileHolder = new FileHolder(f,
                                getContext(), false);
                        fileHolders.add(fileHolder);
                    }
                }

                sortFiles(sortMode);

			}catch (Exception e){

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setLoading(false);
			// A new adapter is built on each load, which also ends any selection state held by the
			// previous one.
			adapter = new ImageAdapter(fileHolders);
			recyclerView.setAdapter(adapter);
			operationLayout.bind(getBaseFragment(), adapter, "v8_fm_images");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoading(true);
			// Clearing here, before the background work adds holders, keeps each refresh from
			// duplicating entries.
			fileHolders.clear();
			// Leaves selection mode and resets the menus before the list is rebuilt.
			if (adapter != null && adapter.isSelectionMode()){
                adapter.setSelectionMode(false);
                updateSelectionMenu(0);
            }

			AudioStore.getInstance().setImageFoundListener(null);
		}
	}

	/**
	 * Holds the image items plus one trailing footer, and keeps the selection-mode flag that
	 * decides how item clicks behave.
	 */
	private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FileHolderProvider{

		private ArrayList<FileHolder> items;
		/**
		 * Gap between cells in pixels, used only to work out the cell size in onCreateViewHolder.
		 */
		public final int spacing = DensityUtils.dpToPx(getContext(), 1.3f); //in pixels
		private boolean selectionMode = false;

		public ImageAdapter(ArrayList<FileHolder> items) {
			this.items = items;
		}

		@Override
		public ArrayList<FileHolder> getCheckedItems(){
			ArrayList<FileHolder> checkedItems = new ArrayList<>();
			for (FileHolder info : items) {
				if (info.selected)
					checkedItems.add(info);
			}

			return checkedItems;
		}

		public int getItemTotal() {
			return items.size();
		}

		public boolean isSelectionMode() {
			return selectionMode;
		}

		public void setSelectionMode(boolean selectionMode) {
			this.selectionMode = selectionMode;
			notifyDataSetChanged();
		}

		/**
		 * Changes flags only; callers notify the adapter or update the menu themselves.
		 */
		public void setAllSelected(boolean selected) {
			for (FileHolder info : items) {
				info.selected = selected;
			}
		}

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_FOOTER = 1;

		@Override
		public int getItemCount() {
			// The extra position is the footer, so every index below items.size() maps to the same
			// index in items.
			return items.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position + 1 == getItemCount()) {
				return TYPE_FOOTER;
			} else {
				return TYPE_ITEM;
			}

		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			if (manager instanceof GridLayoutManager) {
				final GridLayoutManager gridManager = ((GridLayoutManager) manager);
				gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

					@Override
					public int getSpanSize(int position) {
						// The footer spans the full row, pushing it onto its own line below the
						// last images.
						return getItemViewType(position)
								== TYPE_FOOTER ? gridManager.getSpanCount() : 1;
					}
				});
			}
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			// Footer holders skip binding; only image positions read from items.
			if (holder instanceof ImageViewHolder) {
				final FileHolder fileHolder = items.get(position);
				RequestCreator rc = Picasso.with(getContext()).load(fileHolder.getFile())
						.resize(imageSize, imageSize)
						.centerCrop()
						.placeholder(sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.v8_image_default_drawable));

				ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
				rc.into(imageViewHolder.thumbnail);

				// In selection mode a tap toggles the item; when the count drops to 0 selection
				// mode ends. No long-click listener is set here, so one set by an earlier bind
				// outside selection mode stays on the view.
				if (isSelectionMode()){
						if ( fileHolder.selected){
							imageViewHolder.selectOverlay.setVisibility(View.VISIBLE);
						}else{
							imageViewHolder.selectOverlay.setVisibility(View.GONE);
						}
				imageViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								fileHolder.selected = !fileHolder.selected;
								int checkedCount = adapter.getCheckedItems().size();
								updateSelectionMenu(checkedCount);
								if (checkedCount == 0){
									adapter.setSelectionMode(false);
								}
								adapter.notifyDataSetChanged();
							}
						});

				}else{

					imageViewHolder.selectOverlay.setVisibility(View.GONE);
					imageViewHolder.rootView.setOnClickListener(new ItemClickListener(fileHolder, position));
					imageViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// The selection-mode check returns false for views that keep this
							// listener after selection mode was entered.
							if (adapter != null && position < adapter.getItemTotal()) {
								if (isSelectionMode()) {
									return false;
								}

								if (adapter != null && items.get(position) != null) {
									FileHolder infoItem = items.get(position);
									// A long press checks the pressed item and enters selection
									// mode with a count of 1.
									infoItem.selected = true;
									adapter.setSelectionMode(true);
									updateSelectionMenu(1);
									return true;
								}
							}

							return false;
						}
					});

				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
			if (viewType == TYPE_ITEM) {
				View v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.image_item, parent, false);
				int size;
				if (wideLayout){
					// Example for four columns with a 1080-pixel-wide parent and 4-pixel spacing:
					// (1080 - 20) / 4 = 265 pixels. Nine gaps are taken for eight columns and five
					// for four.
					size = (int) ((parent.getMeasuredWidth() - spacing*9) /8f);
				}else{
					size = (int) ((parent.getMeasuredWidth() - spacing*5) /4f);
				}

				v.setMinimumHeight(size);
				v.setMinimumWidth(size);
				// Set before the holder is built, because the ImageViewHolder constructor reads
				// imageSize to size the thumbnail and overlay.
				imageSize = size;

				ImageViewHolder holder = new ImageViewHolder(v);
				return holder;
			} else if (viewType == TYPE_FOOTER) {
				// A blank 56 dp view that leaves space at the bottom of the list.
				View v = new View(getContext());
				v.setLayoutParams(new RecyclerView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtils.dpToPx(getContext(), 56f)
				));
				return new EmptyViewHolder(v);
			}

			return null;
		}

	}

	/**
	 * Holds the position given at bind time; it is used as the start index into the path array,
	 * which follows the current order of items.
	 */
	private class ItemClickListener implements View.OnClickListener {
		FileHolder holder;
		int position;

		public ItemClickListener(FileHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Same toggle logic as the selection-mode listener in onBindViewHolder.
			if (adapter.isSelectionMode()){
				holder.selected = !holder.selected;
				int size = adapter.getCheckedItems().size();
				updateSelectionMenu(size);
				if (size == 0){
					adapter.setSelectionMode(false);
				}
				adapter.notifyDataSetChanged();
			}else{
                selectTextView.setVisibility(View.GONE);
                try {
                    // Passes every image path in list order, so the viewer can move across the
                    // whole folder starting at the tapped image.
                    String[] paths = new String[adapter.getItemTotal()];
                    for (int i = 0; i < adapter.getItemTotal(); i++) {
                        paths[i] = adapter.items.get(i).getFile().getAbsolutePath();
                    }
                    ImageViewerLauncher.open(getContext(),paths,position);

                } catch (Exception e) {

                }
			}

		}
	}

	private class SelectAllListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// When every item is checked the click clears them all and leaves selection mode;
			// otherwise it checks every item. For example 3 of 5 checked becomes 5 of 5, and the
			// menu then shows the select-none icon.
			if (adapter.getCheckedItems().size() == adapter.getItemTotal()) {
                adapter.setAllSelected(false);
				adapter.setSelectionMode(false);
			} else {
				adapter.setAllSelected(true);
				adapter.notifyDataSetChanged();
			}
			updateSelectionMenu(adapter.getCheckedItems().size());
		}

	}
	private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {

		public SortDialog() {
			// Entry 0 and entry 1 map to sort modes 0 and 1 in onSelection; the current sortMode
			// is preselected.
			String[] items = {getString(R.string.file_sort_by_name), getString(R.string.file_sort_by_time)};
			MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
			builder.title(getString(R.string.file_sort_dialog_title));
			builder.items(items);
			builder.itemsCallbackSingleChoice(sortMode, this);
			builder.show();
		}

		@Override
		public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                         CharSequence text) {
            // Re-sorts the shared list in place, saves the mode and redraws; any other index
            // changes nothing but still closes the dialog by returning true.
            if (which == 0) {
                sortMode = 0;
                sortFiles(sortMode);
                AudioStore.putInt(getContext(), "key_file_images_sort", sortMode);
                adapter.notifyDataSetChanged();
            }else if (which == 1) {
                sortMode = 1;
                sortFiles(sortMode);
                AudioStore.putInt(getContext(), "key_file_images_sort", sortMode);
                adapter.notifyDataSetChanged();
            }

			return true;
		}

	}

	private class ImageViewHolder extends RecyclerView.ViewHolder{
		public ImageView thumbnail;
		public RelativeLayout selectOverlay;
		public ImageView selectIcon;
		public View rootView;

		public ImageViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            thumbnail = (ImageView) view.findViewById(R.id.iv_icon);
            selectOverlay = (RelativeLayout) view.findViewById(R.id.select_rl);
            selectIcon = (ImageView) view.findViewById(R.id.tv_image_select);
            // Each holder applies the themed select drawable when created, not on every bind.
            selectIcon.setBackgroundDrawable(sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.btn_filter_common_selected));

            ViewGroup.LayoutParams thumbnailLayoutParams = thumbnail.getLayoutParams();
            // Uses the imageSize computed just before this holder was created in
            // onCreateViewHolder.
            thumbnailLayoutParams.height = imageSize;
            thumbnail.setLayoutParams(thumbnailLayoutParams);

            ViewGroup.LayoutParams selectOverlayLayoutParams = selectOverlay.getLayoutParams();
            selectOverlayLayoutParams.height = imageSize;
            selectOverlay.setLayoutParams(selectOverlayLayoutParams);
		}
	}

	/**
	 * Holder for the footer view; it carries no bound data.
	 */
	private static class EmptyViewHolder extends RecyclerView.ViewHolder {
		public EmptyViewHolder(View itemView) {
			super(itemView);
		}
	}


}
