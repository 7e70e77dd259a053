/*
 * Folder browser inside a layout: it first lists the storage roots, then loads a chosen folder's
 * contents on a background task and keeps that folder for getPath. When inflation finishes,
 * initViews wires the list, path bar and storage button and calls refreshFiles. If only one root
 * exists, refreshFiles opens it directly. Path bar changes go through navigateTo, changeDirectory
 * and startScan. ScanHandler refills the files list that the adapter shares, then switches back
 * from the loading view. Root listings and later item clicks post a DialogStub on the default
 * EventBus, where the view registers itself while attached.
 */
package com.velvatra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.util.DensityUtils;
import app.util.FileUtil;
import app.util.PersistedUriUtil;
import app.util.ToastUtil;
import app.util.storage.ExternalStorageUtils;

import com.velvatra.FileListAdapter;
import com.velvatra.audio.MimeTypeRegistry;
import com.velvatra.audio.PreferenceStore;
import com.velvatra.dialogs.DialogStub;
import com.velvatra.files.FileHolder;
import com.velvatra.files.FileHolderLists;
import com.velvatra.files.FileLoadTask;
import com.velvatra.icon.IconFactory;
import com.velvatra.lists.SimpleFileListFragment;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import sdk.ui.theme.ThemeManager;
import de.greenrobot.event.EventBus;

public class CutAndCopyLayout extends LinearLayout {
	private ListView listView;
	private TextView sdButton;
	private PathBar pathBar;
	/**
	 * Rewritten by each populateRoots call and may be empty when no external card path is found.
	 */
	private String exSdPath;
	/**
	 * 0 keeps the scan order, 1 sorts by date and 2 by size; read from preferences once in
	 * initViews.
	 */
	private int sortType = 0;
	private FileLoadTask scanTask;
	private Context context;
	/**
	 * Backing list of the adapter, so it is changed in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	private ArrayList<FileHolder> files = new ArrayList<FileHolder>();
	private ViewFlipper flipper;
	private FileListAdapter adapter;
	/**
	 * Null while the roots are listed; set by setPath only for an existing directory.
	 */
	private String currentPath;
    
    public CutAndCopyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    // From Lollipop on, the path must lie on the SD card whose access was granted
    public static boolean canAccessPath(Context context, String path) {
        // Below API 21 every path is accepted without any check.
        if (Build.VERSION.SDK_INT >= 21) {
            // Without a persisted SD grant nothing can be accessed.
            if (PersistedUriUtil.getPersistedUris(context.getApplicationContext()).length == 0) {
                return false;
            }
            // Only the first persisted URI is turned into a storage path.
            String sdPath = FileUtil.getStoragePath(PersistedUriUtil.getPersistedUris(context)[0], context.getApplicationContext());
            boolean canAccess = false;
            // Exact match or prefix plus separator: with sdPath /mnt/sd, /mnt/sd/dir matches but
            // /mnt/sd2 does not.
            if (path.equals(sdPath) || path.startsWith(sdPath + File.separator)) {
                try {
                    canAccess = FileUtil.isDirectoryWritable(new File(sdPath), context);
                } catch (Exception e) {
                    // If the write check throws, the saved grant is cleared and the method returns
                    // false.
                    PersistedUriUtil.savePersistedUri(context, "");
                }
                return canAccess;
            } else {
                // A path outside the granted card clears the saved grant and shows a toast naming
                // the path before returning false.
                PersistedUriUtil.savePersistedUri(context, "");
                String info = context.getResources().getString(R.string.file_path_no_permission_message, path);
                ToastUtil.showToast(context, info, Toast.LENGTH_SHORT);
                return canAccess;
            }
        }
        return true;
    }
    
    private void refreshFiles() {
        populateRoots();
        // With a single root there is nothing to choose, so it is opened right away and shown in
        // the path bar.
        if (files.size() == 1) {
            FileHolder fileHolder = files.get(0);
            navigateTo(fileHolder);
            if (pathBar.getVisibility() != View.VISIBLE) {
                pathBar.setVisibility(View.VISIBLE);
            }
            showPath(fileHolder);
        } else {
            adapter.notifyDataSetChanged();
            DialogStub dialogStub = new DialogStub();
			EventBus.getDefault().post(dialogStub);
        }
    }
    
    private void populateRoots() {
        // Clearing currentPath makes the next changeDirectory treat any folder, even the last one,
        // as new.
        currentPath = null;
        pathBar.setVisibility(View.INVISIBLE);
        pathBar.reset();
        String inSdPath = ExternalStorageUtils.getStoragePath(context, false);
        exSdPath = ExternalStorageUtils.getStoragePath(context, true);
        files.clear();
        final Drawable folder = IconFactory.getIcon(context, "14");
        if (!TextUtils.isEmpty(inSdPath)) {
            files.add(new FileHolder(new File(inSdPath), folder, context));
        } else {
            // Without an internal storage path the filesystem root is listed first instead.
            FileHolder fileHolder = new FileHolder(new File("/"), folder, context);
            files.add(fileHolder);
        }
        int sdk = Build.VERSION.SDK_INT;
        // On API 19 and 20 the external card is never listed; on other levels it is added when its
        // path is known.
        if (sdk >= 19 && sdk < 21) {
        
        } else {
            if (!TextUtils.isEmpty(exSdPath)) {
                files.add(new FileHolder(new File(exSdPath), folder, context));
            }
        }
    }
    
    /**
     * Unlike refreshFiles, this never opens a single root on its own, and it hides the loading
     * view first.
     */
    private void resetToRoots() {
        populateRoots();
        adapter.notifyDataSetChanged();
        setLoading(false);
		DialogStub dialogStub = new DialogStub();
		EventBus.getDefault().post(dialogStub);
    }
    
    
    private void initViews() {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        // The sort setting is read only here, so later preference changes apply to a newly
        // inflated layout.
        sortType = preferenceStore.readInt("file_search_type", 0);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        sdButton = (TextView) findViewById(R.id.tv_select_sd);
        sdButton.setTextColor(ThemeManager.getInstance().getColor(R.color.file_manager_path_text_color));
        sdButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Otherwise a scan still running could later deliver its result and replace the
                // root list.
                if (scanTask != null && scanTask.isRunning())
                		scanTask.cancel();
                resetToRoots();
            }
        });
        pathBar = (PathBar) findViewById(R.id.pathbar);
        listView = (ListView) findViewById(R.id.dialog_list);
        View emptyView = findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Thumbnails are hidden and their loading paused while the list moves, and both
                // restored once it is idle.
                if (scrollState == SCROLL_STATE_IDLE) {
                	adapter.setThumbnailsHidden(false);
                    resumeImageLoading();
                } else {
                	adapter.setThumbnailsHidden(true);
                    pauseImageLoading();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }
        });
        listView.requestFocus();
        listView.requestFocusFromTouch();
        pathBar.setOnDirectoryChangedListener(new PathBar.OnDirectoryChangedListener() {
            @Override
            public void onDirectoryChanged(File directory, FileHolder fileHolders) {
            	// A fresh holder is built from the reported directory; the holder argument is not
            	// used.
            	FileHolder fileHolder = new FileHolder(directory, context);
                navigateTo(fileHolder);
            }
        });
        adapter = new FileListAdapter(files, context);
        adapter.setPaddingOverride(DensityUtils.dpToPx(context, 5.0F));
        adapter.setCountSubdirectories(true);
        adapter.noOpHook(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	
            	// Positions at or past the adapter's count are ignored.
            	if (position >= adapter.getCount()) return;
            	
                final FileHolder fileHolder = (FileHolder) adapter.getItem(position);                
                if (pathBar.getVisibility() != View.VISIBLE) {
                    pathBar.setVisibility(View.VISIBLE);
                }
                // The first click only records the clicked entry as the path bar's initial
                // directory; later clicks pass the holder to showPath and post a DialogStub.
                final String initial = pathBar.getInitialDirectory();
                if (initial == null) {
                    pathBar.setInitialDirectory(fileHolder.getFile().getAbsolutePath());
                } else {
                    showPath(fileHolder);
	                DialogStub dialogStub = new DialogStub();
	    			EventBus.getDefault().post(dialogStub);
                }
            }
        });
        // The list view, not the loading view, is shown before the first listing is built.
        setLoading(false);
        refreshFiles();
    }
    
    private void navigateTo(FileHolder fileHolder) {
        File file = fileHolder.getFile();
        // Missing files and non-directories are ignored; only a directory leads to a scan.
        if (!file.exists()) return;
        if (file.isDirectory()) {
            changeDirectory(fileHolder);
        }

    }
    
    private void setLoading(boolean isLoading) {
        // Child 0 is shown while loading and child 1 otherwise.
        int viewIndex = isLoading ? 0 : 1;
        flipper.setDisplayedChild(viewIndex);
    }
    
    private void resumeImageLoading() {
        adapter.resumeThumbnails();
    }

    private void pauseImageLoading() {
        adapter.pauseThumbnails();
    }
    
    /**
     * Null until populateRoots first runs; afterwards the value from its latest call.
     */
    public String getExSdPath() {
        return exSdPath;
    }
    
    /**
     * Null while the roots are listed, otherwise the folder of the latest scan.
     */
    public final String getPath() {
        return currentPath;
    }
    
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister(this) call in onDetachedFromWindow.
		try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children can be looked up only after inflation has added them, so setup waits for this
		// callback instead of the constructor.
		initViews();
	}
	
    protected void changeDirectory(FileHolder fileHolder) {
    	// Selecting the folder already shown starts no new scan.
    	if (!fileHolder.getFile().getAbsolutePath().equals(getPath())){
    		setPath(fileHolder.getFile());
    		startScan();
    	}
    }
    
    public final void setPath(File directory) {
        // A missing or non-directory path leaves currentPath unchanged.
        if (directory.exists() && directory.isDirectory()) {
        	currentPath =  directory.getAbsolutePath();
        }
    }
    
    public void showPath(FileHolder fileHolder) {
        // Before initViews has run there is no path bar, so the folder is opened directly.
        if (pathBar == null) {
            navigateTo(fileHolder);
            return;
        }
        pathBar.navigateTo(fileHolder.getFile());
    }
    
    
    /**
     * Keeps at most one task tracked: a running one is cancelled, the loading view shown, a new
     * task started and the adapter's size cache cleared.
     */
    public void startScan() {
        if (scanTask != null && scanTask.isRunning())
            scanTask.cancel();
        scanTask = null;
        setLoading(true);
        // createScanTask also stores the task in scanTask, which lets the next call or the storage
        // button cancel it.
        FileLoadTask task = createScanTask();
        task.start();
        adapter.clearSizeCache();
    }
    
    protected FileLoadTask createScanTask() {
        // currentPath must be set before this runs, since a null path would make the File
        // constructor throw.
        scanTask = new FileLoadTask(
                new File(currentPath), context, new ScanHandler(), MimeTypeRegistry.getInstance(context), "", "",false, true);
        return scanTask;
    }
    
    /**
     * Bound to the looper of the thread that runs startScan, so its results are handled there and
     * may update the views.
     */
    private class ScanHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {
                // Only messages whose what is 500 are handled; any other code is ignored.
                if (message.what == 500) {
                    FileHolderLists fileHolderLists = (FileHolderLists) message.obj;
                    files.clear();
                    // Results are joined in order: duplicate, recent, then large files, which is
                    // the order kept when sortType is 0.
                    files.addAll(fileHolderLists.duplicateFiles);
                    files.addAll(fileHolderLists.recentFiles);
                    files.addAll(fileHolderLists.largeFiles);
                    if (sortType == 1) {
                        Collections.sort(files, new SimpleFileListFragment.DateComparator());
                    } else if (sortType == 2) {
                        Collections.sort(files, new SimpleFileListFragment.SizeComparator());
                    }
                    adapter.notifyDataSetChanged();
                    // Scrolls back to the first entry whenever anything was loaded.
                    if (files.size() > 0) {
                        listView.setSelection(0);
                    }
                    setLoading(false);
                }
            } catch (Exception e) {
                // If anything above throws, the loading view stays shown.
                e.printStackTrace();
            }
        }
    }
    
    
}
