/*
 * Shows a directory's files in a list. A FileLoadTask, built from the fragment arguments and the
 * current path, posts its results to ResultHandler, which merges them into fileList, sorts them
 * and updates the adapter. A ViewFlipper switches between a loading child and the list while a
 * load runs. The current path, the home-downloads flag and the loaded list are saved with the
 * instance state and restored in onViewCreated. Scrolling pauses thumbnail loading until the list
 * is idle again.
 */
package com.velvatra.lists;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ViewFlipper;

import app.util.DensityUtils;

import base.util.ui.loader.LoaderListFragment;

import com.velvatra.FileDeleteCallback;
import com.velvatra.FileListAdapter;
import com.velvatra.audio.MimeTypeRegistry;
import com.velvatra.files.FileHolder;
import com.velvatra.files.FileHolderLists;
import com.velvatra.files.FileLoadTask;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public abstract class FileListFragment extends LoaderListFragment implements FileDeleteCallback {
	
    private ViewFlipper flipper;
	protected FileLoadTask loader;
	protected FileListAdapter adapter;
	protected ArrayList<FileHolder> fileList;
	private File currentDir;
	protected int sortMode;
	protected String initialPath, currentPath;
	File previousDir = null;
	int selectionIndex = 0;
	boolean fromHomeDownloads = false;

	@Override
	public void refresh()
	{
		if(getActivity() == null) return;
		
		// Requires an existing loader; createLoader() then stores the new task in the loader
		// field, so newLoader and loader end up as the same task.
		loader.cancel();
		loader = null;
		setLoadingState(true);

		FileLoadTask newLoader = createLoader();
		newLoader.start();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
		return inflater.inflate(R.layout.filelist, null);
	}
		
	
	@Override
	public void onDestroy()
	{
		// Both loader and adapter are still null if onViewCreated never ran, hence the checks.
		if(loader != null)
			loader.cancel();
		if(adapter != null && adapter.thumbnailLoader != null)
			adapter.thumbnailLoader.release();

		
		super.onDestroy();
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("path", currentPath);
		outState.putBoolean("key_from_home_downloads", fromHomeDownloads);
		outState.putParcelableArrayList("files", fileList);
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		getListView().setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState){
				// Thumbnails are hidden and their loading paused during any scroll, then shown and
				// resumed once the list settles.
				if (scrollState == SCROLL_STATE_IDLE){
					adapter.setThumbnailsHidden(false);
					resumeLoading();
				}
				else{
					adapter.setThumbnailsHidden(true);
					pauseLoading();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}
		});

		getListView().requestFocus();
		getListView().requestFocusFromTouch();
		View view1 = new View(getContext());
		// A 56 dp empty footer leaves blank space below the last row.
		view1.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dpToPx(getContext(),56)));
		getListView().addFooterView(view1);
		flipper = (ViewFlipper) view.findViewById(R.id.flipper);
		if(savedInstanceState == null)
		{
			currentPath = getArguments().getString("com.extra.DIR_PATH");
			getArguments().getString("com.extra.FILENAME");
			fromHomeDownloads = getArguments().getBoolean("key_from_home_downloads");
			initialPath = currentPath;
		}
		else
		{
			currentPath = savedInstanceState.getString("path");
			fileList = savedInstanceState.getParcelableArrayList("files");
			fromHomeDownloads = savedInstanceState.getBoolean("key_from_home_downloads");
			initialPath = currentPath;
		}
		// At this point initialPath equals currentPath, so only the home-downloads flag decides
		// whether a file path is replaced by its parent.
		ensureDirectory();

		createLoader();

		setListAdapter(adapter = new FileListAdapter(fileList, getActivity()));

		// The loader starts only after the adapter exists, because ResultHandler calls
		// adapter.notifyDataSetChanged().
		loader.start();
	}
	
	
	
	private void pauseLoading()
	{
		adapter.pauseThumbnails();
	}
	
	
	
	private void resumeLoading()
	{
		adapter.resumeThumbnails();
	}
	
	
	public FileListFragment()
	{
		this.fileList = new ArrayList<FileHolder>();
		this.sortMode = 0;
	}
	
	
	
	private void setLoadingState(boolean value) 
	{
		flipper.setDisplayedChild(value ? 0 : 1);
		onLoadingStateChanged(value);
	}

	
	
	protected void onLoadingStateChanged(boolean isLoading)
	{
	}

	
	
	// Falls back to the parent folder when the path is not a directory
	private void ensureDirectory()
	{
		
		File file = new File(currentPath);
		
		// Example: with the flag false, a path "/sdcard/a.txt" that is not a directory becomes
		// "/sdcard"; a path that has no parent stays unchanged.
		if (!currentPath.equals(initialPath) || !fromHomeDownloads) {
			if (!file.isDirectory()) {
				if (file.getParentFile() != null) {
					file.getName();
					currentPath = file.getParentFile().getAbsolutePath();
				}
			}
		}

	}
	

	
	public final String getCurrentPath()
	{
		return this.currentPath;
	}
	
	
	
	protected FileLoadTask createLoader()
	{
		String filterFileType = getArguments().getString("com.extra.FILTER_FILETYPE");
		String filterMimeType = getArguments().getString("com.extra.FILTER_MIMETYPE");
		boolean ensureWriteable = getArguments().getBoolean("com.extra.WRITEABLE_ONLY");
		boolean directoriesOnly = getArguments().getBoolean("com.extra.DIRECTORIES_ONLY");
		
		// Missing type filters are passed as empty strings instead of null.
		loader = new FileLoadTask(new File(currentPath), getActivity(), new ResultHandler(), MimeTypeRegistry.getInstance(getActivity()), 
				filterFileType == null ? "" : filterFileType, filterMimeType == null ? "" : filterMimeType, ensureWriteable, directoriesOnly);
		return loader;
	}		
	
	
	
	public void onFilesLoaded()
	{
	}
	
	
	
	protected void selectFile(File file)
	{
		String name = file.getName();
		int cnt = adapter.getCount();
		int i = 0;
		
		// Linear search by name; the first match is selected, and no match leaves the selection
		// untouched.
		for(; i < cnt; i ++)
		{
			if(((FileHolder)adapter.getItem(i)).getName().equals(name))
			{
				getListView().setSelection(i);
				return;
			}
		}
	}
	
	
	
	protected abstract void onListUpdated();
	
	
	
	public final void changeDirectory(File file)
	{
		// Ignores missing paths and non-directories; only the path state changes here, and the
		// listing reloads only when a new loader is created, as refresh() does.
		if (!file.exists() || !file.isDirectory())
			return;

		previousDir = currentDir;
		currentDir = file;
		currentPath = file.getAbsolutePath();
	}
	
	
	
	private class ResultHandler extends Handler
	{
		/**
		 * Built with the default Handler constructor, so messages are handled on the thread that
		 * called createLoader().
		 */
		@Override
		public void handleMessage(Message msg)
		{
			try {
				// Only message 500 is handled; its three lists are appended in duplicate, recent,
				// large order, and that order is kept unless sortMode is 1 (sort by name) or 2
				// (sort by date).
				if (msg.what == 500) {
					FileHolderLists fileLists = (FileHolderLists) msg.obj;
					fileList.clear();
					fileList.addAll(fileLists.duplicateFiles);
					fileList.addAll(fileLists.recentFiles);
					fileList.addAll(fileLists.largeFiles);
					
					if(sortMode == 1)
						Collections.sort(fileList, new SimpleFileListFragment.NameComparator());
					else if(sortMode == 2)
						Collections.sort(fileList, new SimpleFileListFragment.DateComparator());

					adapter.notifyDataSetChanged();

					// After changeDirectory the previous folder's entry is selected by name;
					// otherwise the first row is selected.
					if(previousDir != null)
						selectFile(previousDir);
					else if(fileList.size() > 0)
						getListView().setSelection(0);

					setLoadingState(false);
					onFilesLoaded();
					onListUpdated();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
