/*
 * Shows a grid of folders that hold images, each with a cover picture and an image count, and
 * opens that folder's image list on tap. Each resume starts a background load unless one is still
 * running. Before scanning, the loader clears the shared imageDirs list and installs a listener on
 * the AudioStore singleton that groups every reported image path by its directory. The scan then
 * runs on a worker thread with this activity's requestId. Afterwards the list is sorted by folder
 * name and bound to a new adapter. onDestroy removes the listener and cancels both the scan for
 * requestId and the task.
 */
package com.velvatra;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import base.android.view.CommonEmptyView;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.audio.AudioStore;
import com.velvatra.view.NpaGridLayoutManager;
import com.iconics.view.IconicsImageView;
import com.squareup.picasso.Picasso;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;
import task.async.core.BackgroundTask;
import sdk.ui.theme.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.UUID;

/**
 * 图片目录Activity
 */

public class FileImageDirActivity extends BaseTitlebarFragmentActivity {
	/**
	 * Current loader; onResume checks its status so a running load is not started twice.
	 */
	private LoadImageDirsTask loadTask;
	private CommonEmptyView emptyView;
	private RecyclerView recyclerView;
	/**
	 * Shared between loader and adapter: filled by the scan listener, cleared at each load start,
	 * sorted and bound when loading ends.
	 */
	private ArrayList<ImageDirInfo> imageDirs;
	private LinearLayout loadingView;
	private DirAdapter adapter;
	/**
	 * Passed both to the scan and to the cancel in onDestroy, tying the two calls together.
	 */
	private String requestId;
	private int spanCount = 2;//默认2列
	private boolean isWideScreen = false;//是否使用5列的宽屏布局

	/**
	 * One grid cell: full directory path, its last path segment as name, the chosen cover image
	 * and how many images were reported for it.
	 */
	private class ImageDirInfo {
		public File coverFile;
		public String dirName;
		public String dirPath;
		public int imageCount;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
		setTitle(R.string.file_image_name);
		setContentView(R.layout.file_dir_activity_layout);

		// Screen type 0 switches to five columns; every other type keeps two.
		isWideScreen = ScreenUtils.getScreenType(this) == 0;
		if (isWideScreen) spanCount = 5;

		loadingView = (LinearLayout) findViewById(R.id.ln_loading);
		emptyView = (CommonEmptyView) findViewById(R.id.ln_empty);
		recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

		imageDirs = new ArrayList<ImageDirInfo>();

		final int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.fm_home_image_dir_spacing);
		// Decoration and layout manager get the same spanCount, so the decoration's column math
		// matches the grid.
		recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, itemSpacing, true));
		recyclerView.setLayoutManager(new NpaGridLayoutManager(getContext(), spanCount));

		// Generated once per activity instance, so every reload on resume reuses the same id.
		requestId = UUID.randomUUID().toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Detaches this screen's listener from the shared singleton before cancelling the tagged
		// scan and the task.
		AudioStore.getInstance().setImageFoundListener(null);
		AudioStore.getInstance().cancel(true, requestId);
		if (loadTask != null) loadTask.cancel(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume reloads from scratch, including a return from the folder screen, but a
		// running load is left alone so two loads never fill imageDirs together.
		if (loadTask != null && loadTask.getStatus() == BackgroundTask.TaskStatus.RUNNING) return;

		loadTask = new LoadImageDirsTask();
		loadTask.execute();
	}

	@Override
	public boolean isTitlebarEnabled() {
		return true;
	}

	/**
	 * While loading only the spinner shows; afterwards the grid shows, plus the empty view when no
	 * folder was found.
	 */
	private void setLoadingState(boolean isLoading) {
		loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

		if (isLoading) {
			emptyView.setVisibility(View.GONE);
		} else {
			boolean isEmpty = imageDirs.isEmpty();
			emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		}
	}

	private class LoadImageDirsTask extends BackgroundTask<Void, Void, Void> {
		/**
		 * Read in onPreExecute: 0 keeps the alphabetically first file as cover, 1 keeps the
		 * newest, any other value keeps the first image found.
		 */
		int sortMode;
		//目录 -> 该目录下最先找到的图片路径
		HashMap<String, String> pathsByKey = new HashMap<>();
		/**
		 * Same directory keys as pathsByKey; gives the entry to update when more images arrive for
		 * a known directory, so none is added twice.
		 */
		HashMap<String, ImageDirInfo> dirsByKey = new HashMap<String, ImageDirInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoadingState(true);

			sortMode = AudioStore.getInt(getContext(), "key_file_images_sort");

			// Cleared before the listener is installed, so entries from an earlier load never mix
			// with new ones.
			imageDirs.clear();

			AudioStore.getInstance().setImageFoundListener(new AudioStore.ImageFoundListener() {
				@Override
				public void onImageFound(String path, String dir) {
					// pathsByKey decides whether the directory was seen; dirsByKey then supplies
					// its entry.
					if (pathsByKey.containsKey(dir)) {
						ImageDirInfo dirInfo = dirsByKey.get(dir);
						File preDir = dirInfo.coverFile;
						File curDir = new File(path);
						dirInfo.coverFile = pickPreferred(preDir, curDir);
						dirInfo.imageCount++;
					} else if (!TextUtils.isEmpty(dir)) {
						pathsByKey.put(dir, path);
						ImageDirInfo dirInfo = new ImageDirInfo();
						dirInfo.dirPath = dir;
						// Name is the text after the last slash, e.g. "/sdcard/DCIM/Camera" gives
						// "Camera".
						dirInfo.dirName = dir.substring(dir.lastIndexOf("/"), dir.length()).replace("/", "");
						dirInfo.coverFile = new File(path);
						dirInfo.imageCount = 1;
						// Added in discovery order; sorting happens only in onPostExecute.
						imageDirs.add(dirInfo);
						dirsByKey.put(dir, dirInfo);
					}
				}
			});
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Images reach imageDirs only through the listener installed in onPreExecute.
			AudioStore.getInstance().scan(FileImageDirActivity.this, requestId);
			return null;
		}

		/**
		 * Mode 0 example: pre "b.jpg", cur "A.jpg" compares above zero ignoring case, so "A.jpg"
		 * wins; equal names also pick cur. Mode 1: pre stays only if strictly newer, ties go to
		 * cur.
		 */
		private File pickPreferred(File pre, File cur) {
			if (sortMode == 0) {
				return String.CASE_INSENSITIVE_ORDER.compare(pre.getName(), cur.getName()) >= 0 ? cur : pre;
			} else if (sortMode == 1) {
				long timeDiff = pre.lastModified()- cur.lastModified() ;
				return (timeDiff > 0) ? pre : cur;
			}
			return pre;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setLoadingState(false);

			// Folders are always ordered case-insensitively by name; sortMode affects only the
			// cover choice.
			Collections.sort(imageDirs, new NameComparator());
			adapter = new DirAdapter(imageDirs);
			recyclerView.setAdapter(adapter);
		}

		private class NameComparator implements Comparator<ImageDirInfo> {
			@Override
			public int compare(ImageDirInfo lhs, ImageDirInfo rhs) {
				return String.CASE_INSENSITIVE_ORDER.compare(lhs.dirName, rhs.dirName);
			}
		};
	}

	private class DirAdapter extends RecyclerView.Adapter<DirViewHolder> {
		private ArrayList<ImageDirInfo> imageDirs;
		/**
		 * Snapshot of the activity's column count taken when the adapter is built.
		 */
		public final int spanCount = FileImageDirActivity.this.spanCount;

		public DirAdapter(ArrayList<ImageDirInfo> imageDirs) {
			this.imageDirs = imageDirs;
		}

		@Override
		public void onBindViewHolder(DirViewHolder holder, int position) {
			ImageDirInfo info = imageDirs.get(position);

			// Cover is scaled to fill the icon and center-cropped, with a themed placeholder until
			// it loads.
			Picasso.with(getContext()).load(info.coverFile).fit().centerCrop()
					.placeholder(ThemeManager.getInstance().getDrawable(R.color.icon_image_color))
					.into(holder.iconView);
			holder.nameView.setTextColor(ThemeManager.getInstance().getColor(R.color.tool_title));
			// Label such as "Camera (12)".
			holder.nameView.setText(info.dirName + " (" + info.imageCount + ")");
			holder.itemView.setOnClickListener(new FolderClickListener(info, position));
		}

		@Override
		public DirViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_dir_item, parent, false);
			ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
			TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);

			// Cell size from the parent's measured width, e.g. 1080 px with two columns gives
			// (1080 - 6) / 2 = 537; wide screen gives (1080 - 30) / 5 = 210.
			int dimen = (int) (isWideScreen ?
					(parent.getMeasuredWidth() - spanCount * 6) / 5f :
					(parent.getMeasuredWidth() - spanCount * 3) / 2f);

			ViewGroup.LayoutParams ivLp = iconView.getLayoutParams();
			// Icon takes four fifths of the cell: 537 - 107 = 430.
			ivLp.height = dimen - dimen / 5;
			iconView.setLayoutParams(ivLp);

			ViewGroup.LayoutParams tvLp = nameView.getLayoutParams();
			tvLp.height = dimen;
			nameView.setLayoutParams(tvLp);

			ViewGroup.LayoutParams itemLp = itemView.getLayoutParams();
			itemLp.height = dimen;
			itemView.setLayoutParams(itemLp);
			return new DirViewHolder(itemView);
		}

		@Override
		public int getItemCount() {
			return imageDirs.size();
		}
	}

	private class FolderClickListener implements View.OnClickListener {
		ImageDirInfo imageDir;
		public FolderClickListener(ImageDirInfo imageDir, int position) {
			this.imageDir = imageDir;
		}
		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				intent.setClass(getContext(), FileImagesActivity.class);
				// Extra keys match the ones FileImagesActivity.onCreate reads.
				intent.putExtra("file_image_folder_name", imageDir.dirName);
				intent.putExtra("file_image_folder_dir", imageDir.dirPath);
				// Any exception from the launch is swallowed, so a failed tap simply does nothing.
				FileImageDirActivity.this.startActivity(intent);
			} catch (Exception E) {}
		}
	}

	private static class DirViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
		public IconicsImageView iconView;
		public TextView nameView;
		public DirViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			iconView = (IconicsImageView) itemView.findViewById(R.id.iv_icon);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			nameView.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.common_item_default_color));

			// Listener removes itself on the first global layout pass and does nothing else; above
			// SDK 15 the newer removal method is used.
			itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT > 15) {
						itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}
	};

	/**
	 * Splits spacing across columns so every column ends up the same width.
	 */
	private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
		private int spacing, spanCount;
		private boolean includeEdge;

		public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			int column = position % spanCount;

			if (includeEdge) {
				// Example spacing 12, two columns: column 0 gets left 12, right 6; column 1 gets
				// left 6, right 12, so outer edges and the middle gap are all 12.
				outRect.left = spacing - column * spacing / spanCount;
				outRect.right = (column + 1) * spacing / spanCount;

				// Only the first row gets top spacing; every item gets bottom spacing, so rows are
				// one spacing apart.
				if (position < spanCount) outRect.top = spacing;
				outRect.bottom = spacing;
			} else {
				// Example spacing 12, two columns: column 0 left 0, right 6; column 1 left 6,
				// right 0; rows after the first get top spacing.
				outRect.left = column * spacing / spanCount;
				outRect.right = spacing - (column + 1) * spacing / spanCount;
				if (position >= spanCount) {
					outRect.top = spacing;
				}
			}
		}
	}
}
