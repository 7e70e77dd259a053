/*
 * Lists folders that hold audio files, with one row per folder showing a thumbnail, the folder
 * name, a file count and a date. On each resume, unless a scan is still running, a background task
 * clears the folder list and registers a callback on AudioStore. It then runs the scan away from
 * the main thread, and the callback fills the shared folders list and two lookup maps as files are
 * reported. When the task finishes, the list is sorted by name and bound to a new adapter, and
 * tapping a row opens FileAudiosActivity for that folder. On destroy the callback is detached and
 * the scan is cancelled using the request id made in onCreate.
 */
package com.velvatra;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import base.android.view.CommonEmptyView;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.audio.AudioStore;
import com.velvatra.view.NpaLinearLayoutManager;
import com.squareup.picasso.Picasso;
import com.jaldatra.toolkits.feature_clean.R;

import task.async.core.BackgroundTask;
import sdk.ui.theme.ThemeManager;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class FileAudioDirActivity extends BaseTitlebarFragmentActivity {

    private RecyclerView recyclerView;
    private FolderAdapter adapter;

    /**
     * Shared by the scan callback, which fills it, showLoading, which checks it for emptiness, and
     * FolderAdapter, which is handed this same list reference after sorting.
     */
    private ArrayList<AudioFolder> folders;

    private LinearLayout loadingView;
    private CommonEmptyView emptyView;
    private int thumbSize;

    private AudioScanTask scanTask;

    private String requestId;

    /**
     * Joins the date and the time of the file's last-modified stamp, each in the device's own
     * locale format, with one space between them. java.io.File reports 0 for a file that no longer
     * exists, so such a file shows the epoch.
     */
    private String formatModified(Context context, File file) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(file.lastModified());
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    /**
     * The empty view is shown only after loading ends and no folder was found; while loading, only
     * the loading view is visible.
     */
    private void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.file_audio_name);

        // A failed registration is caught and ignored, so the screen still opens.
        try { de.greenrobot.event.EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

        setContentView(R.layout.file_dir_activity_layout);

        loadingView = (LinearLayout) findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        folders = new ArrayList<AudioFolder>();
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DensityUtils.setMargins(recyclerView, 0, DensityUtils.dpToPx(getContext(), 10.0f), 0, 0);

        // Side length in pixels of the square thumbnail that Picasso resizes and crops each folder
        // image to.
        thumbSize = DensityUtils.dpToPx(this, 88f);

        // identifies this screen's scan so it can be cancelled on destroy
        requestId = UUID.randomUUID().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // The callback is cleared before cancelling so that a scan still running adds no more
        // folders to this destroyed screen's list.
        AudioStore.getInstance().setCallback(null);
        AudioStore.getInstance().cancel(true,requestId);

        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }

    @Override
    public boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the list from scratch, since onPreExecute clears it, unless the
        // previous scan is still running.
        if (scanTask != null
                && scanTask.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
            return;
        }
        scanTask = new AudioScanTask();
        scanTask.execute();
    }

    private class AudioScanTask extends BackgroundTask<Void, Void, Void> {

        /**
         * Both maps are keyed by the folder key reported with each file. Each task instance gets
         * fresh maps, so grouping restarts with every scan.
         */
        HashMap<String, String> pathsByName = new HashMap<String, String>();
        HashMap<String, AudioFolder> foldersByName = new HashMap<String, AudioFolder>();

        Uri albumArtUri = Uri
                .parse("content://media/external/audio/albumart");

        int sortMode;

        @Override
        protected Void doInBackground(Void... params) {
            // Drops cached art URIs from earlier scans before this scan refills the cache.
            UriCache.getInstance().clear();
            AudioStore.getInstance().scan(FileAudioDirActivity.this,requestId);
            return null;

        }

        // Chooses the folder's representative file by sort mode: 0 = first by name, 1 = newest
        public Uri pickRepresentative(AudioFolder folder, File f1, Uri uri1, File f2, Uri uri2) {
            // In mode 0 the file whose name sorts first, ignoring case, wins, and ties go to f2.
            // For example, with f1 "b.mp3" and f2 "A.mp3" the compare is positive, so A.mp3 is
            // kept. In mode 1 the newer file wins, and ties go to f1. Any other mode returns uri1
            // and leaves folder.file unchanged. The chosen file also becomes the one whose date
            // the row shows.
            if(sortMode == 0) {
                int res = String.CASE_INSENSITIVE_ORDER.compare(f1.getName(),f2.getName());
                if(res < 0) {
                    folder.file = f1;
                    return uri1;
                } else {
                    folder.file = f2;
                    return uri2;
                }
            } else if(sortMode == 1) {
                long i = f1.lastModified() - f2.lastModified();
                if(i >= 0) {
                    folder.file = f1;
                    return uri1;
                } else {
                    folder.file = f2;
                    return uri2;
                }
            }
            return uri1;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Called before the sort, so the empty view reflects whether any folder was found.
            showLoading(false);
            Collections.sort(folders, new FolderNameComparator());
            adapter = new FolderAdapter(folders);
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
            folders.clear();
            // The sort mode is read once per scan, so a change made during a scan applies only
            // from the next one.
            sortMode = AudioStore.getInt(getContext(),"key_file_audios_sort");

            // groups each reported audio file into its folder
            AudioStore.getInstance().setCallback(new AudioStore.AudioFileCallback() {

                @Override
                public void onAudioFound(String path, String name, long id) {
                    File file = new File(path);
                    if(!file.exists()) {
                        return;
                    }
                    // The art URI is cached by path for every file that still exists, even when
                    // its folder key is empty.
                    UriCache.getInstance().put(path, ContentUris.withAppendedId(albumArtUri, id));
                    // The first file seen for a key creates the folder with a count of 1. Files
                    // with an empty key are not grouped.
                    if(!pathsByName.containsKey(name)) {
                        if(TextUtils.isEmpty(name)) {
                            return;
                        }
                        pathsByName.put(name, path);
                        AudioFolder folder = new AudioFolder();
                        folder.path = name;
                        // The display name is the last segment of the key: "/storage/Music/Rock"
                        // becomes "/Rock" after the substring and "Rock" once the slash is
                        // removed.
                        int index = name.lastIndexOf("/");
                        folder.name = name.substring(index, name.length()).replace("/","");
                        folder.thumbUri = ContentUris.withAppendedId(albumArtUri, id);
                        folder.count = 1;
                        folder.file = file;
                        folders.add(folder);
                        foldersByName.put(name, folder);
                    } else {
                        // Later files for a known key only raise the count and may replace the
                        // representative file and thumbnail.
                        AudioFolder folder = foldersByName.get(name);
                        File file1 = folder.file;
                        Uri uri1 = folder.thumbUri;
                        Uri uri2 = ContentUris.withAppendedId(albumArtUri, id);
                        folder.thumbUri = pickRepresentative(folder,file1,uri1,file,uri2);
                        folder.count++;
                    }
                }
            });
        }

    }

    private class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

        private ArrayList<AudioFolder> folders;

        public FolderAdapter(ArrayList<AudioFolder> folders) {
            super();
            this.folders = folders;
        }

        private void tintTitle(FolderViewHolder holder) {
            holder.nameView.setTextColor(ThemeManager.getInstance().getColor(R.color.tool_title));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            AudioFolder folder = folders.get(position);
            // Loads the representative file's album art, scaled and centre-cropped to a thumbSize
            // square, with a themed placeholder shown until it arrives.
            Picasso.with(getContext()).load(folder.thumbUri)
                    .placeholder(ThemeManager.getInstance().getDrawable(R.drawable.file_dir_placeholder_drawable))
                    .resize(thumbSize, thumbSize).centerCrop().into(holder.iconView);
            // Any error while filling the texts is swallowed, so the title tint and click listener
            // are still applied.
            try {
                holder.nameView.setText(folder.name);
                holder.infoView.setText(formatModified(getContext(), folder.file));
                holder.countView.setText(folder.count+" "+getContext().getString(R.string.items));
            } catch (Exception e) {
            }
            tintTitle(holder);
            // A new listener is made on every bind, so a recycled row always opens the folder it
            // currently shows.
            holder.rootView.setOnClickListener(new FolderClickListener(folder, position));
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.audio_dir_item, parent, false);
            FolderViewHolder viewHolder = new FolderViewHolder(v);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    /**
     * Holds the row's subviews, looked up once per inflated row, so that binding does no repeated
     * view searches.
     */
    private static class FolderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView nameView;
        public TextView infoView;
        public TextView countView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    private class FolderClickListener implements View.OnClickListener {

        AudioFolder folder;

        public FolderClickListener(AudioFolder folder, int position) {
            super();
            this.folder = folder;
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                intent.setClass(getContext(), FileAudiosActivity.class);
                // The folder's path field holds the key reported by the scan, and it is passed
                // together with the display name.
                intent.putExtra("file_audio_folder_name", folder.name);
                intent.putExtra("file_audio_folder_dir",folder.path);
                startActivity(intent);
            } catch (Exception e) {
            }
        }

    }

    private class FolderNameComparator implements Comparator<AudioFolder> {

        @Override
        public int compare(AudioFolder lhs, AudioFolder rhs) {
            // Orders folders by display name, ignoring case, so "alpha" comes before "Beta".
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.name, rhs.name);
        }

    }

    /**
     * One row's data: the key the scan grouped files under, its last path segment as the name, the
     * number of files reported, and the representative file with its art URI.
     */
    private class AudioFolder {
        String path;
        String name;
        int count;
        File file;
        Uri thumbUri;
    }

}
