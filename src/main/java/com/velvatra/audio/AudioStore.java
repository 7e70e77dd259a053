package com.velvatra.audio;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.velvatra.files.DateComparator;
import com.velvatra.files.FileHolder;
import com.velvatra.files.NameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The file manager's media store: one walk of external storage sorts the device's files into the
 * categories the screens list (images, videos, audio, APKs, archives, five kinds of document, and
 * the recent ones), reporting images, audio and videos to the listener that a screen set while
 * the walk runs. Also keeps the screens' sort orders and the downloads path.
 */
public class AudioStore {

    /** Marks the listeners setCallback takes. */
    public interface Callback {
    }

    public interface AudioFileCallback extends Callback {
        void onAudioFound(String path, String dirKey, long mediaId);
    }

    public interface FileListCallback extends Callback {
        void onFileFound(String path);
    }

    public interface ImageFoundListener {
        void onImageFound(String path, String dir);
    }

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "ts", "rmvb");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "ogg", "flac", "aac", "m4a", "amr", "wma", "mid", "midi", "opus", "ape");
    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "xz");
    /** Documents by FileDocumentActivity's type: 0 Word, 1 spreadsheets, 2 slides, 3 text, 4 PDF. */
    private static final List<List<String>> DOCUMENTS = Arrays.asList(
            Arrays.asList("doc", "docx", "wps", "rtf"), Arrays.asList("xls", "xlsx", "csv"),
            Arrays.asList("ppt", "pptx"), Arrays.asList("txt", "log"), Arrays.asList("pdf"));
    /** What counts as recent: the same 300-day window as the app's recent-files clean. */
    private static final long RECENT_MILLIS = 300L * 24 * 60 * 60 * 1000;

    private static final AudioStore INSTANCE = new AudioStore();

    private volatile ArrayList<File> imageFiles = new ArrayList<>(),
            audioFiles = new ArrayList<>(), apkFiles = new ArrayList<>(), archiveFiles = new ArrayList<>(),
            recentFiles = new ArrayList<>();
    private volatile List<ArrayList<File>> documentFiles = newDocumentLists();
    private volatile Callback callback;
    private volatile ImageFoundListener imageFoundListener;
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    public static AudioStore getInstance() {
        return INSTANCE;
    }

    private static List<ArrayList<File>> newDocumentLists() {
        List<ArrayList<File>> lists = new ArrayList<>();
        for (int i = 0; i < DOCUMENTS.size(); i++) lists.add(new ArrayList<File>());
        return lists;
    }

    /**
     * Walks external storage (hidden folders left out) and replaces every category's list. A
     * cancel with the same id stops the walk; the lists found so far are kept.
     */
    public void scan(Context context, String id) {
        ArrayList<File> images = new ArrayList<>(), audios = new ArrayList<>(),
                apks = new ArrayList<>(), archives = new ArrayList<>(), recent = new ArrayList<>();
        List<ArrayList<File>> documents = newDocumentLists();
        long recentSince = System.currentTimeMillis() - RECENT_MILLIS;
        ArrayList<File> dirs = new ArrayList<>();
        dirs.add(Environment.getExternalStorageDirectory());
        while (!dirs.isEmpty() && !cancelled.contains(id)) {
            File[] children = dirs.remove(dirs.size() - 1).listFiles();
            if (children == null) continue;
            for (File f : children) {
                if (f.getName().startsWith(".")) continue;
                if (f.isDirectory()) {
                    dirs.add(f);
                    continue;
                }
                String ext = FileUtils.getExtension(f.getName()).toLowerCase(Locale.ROOT);
                boolean known = true;
                if (IMAGES.contains(ext)) {
                    images.add(f);
                    ImageFoundListener l = imageFoundListener;
                    if (l != null) l.onImageFound(f.getAbsolutePath(), f.getParent());
                } else if (VIDEOS.contains(ext)) {
                    Callback c = callback;
                    if (c instanceof FileListCallback) ((FileListCallback) c).onFileFound(f.getAbsolutePath());
                } else if (AUDIOS.contains(ext)) {
                    audios.add(f);
                    Callback c = callback;
                    if (c instanceof AudioFileCallback) ((AudioFileCallback) c).onAudioFound(f.getAbsolutePath(), f.getParent(), -1);
                } else if ("apk".equals(ext)) {
                    apks.add(f);
                } else if (ARCHIVES.contains(ext)) {
                    archives.add(f);
                } else {
                    known = false;
                    for (int type = 0; type < DOCUMENTS.size(); type++) {
                        if (DOCUMENTS.get(type).contains(ext)) {
                            documents.get(type).add(f);
                            known = true;
                        }
                    }
                }
                if (known && f.lastModified() >= recentSince) recent.add(f);
            }
        }
        cancelled.remove(id);
        imageFiles = images;
        audioFiles = audios;
        apkFiles = apks;
        archiveFiles = archives;
        documentFiles = documents;
        recentFiles = recent;
    }

    public void cancel(boolean mayInterrupt, String id) {
        if (id != null) cancelled.add(id);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setImageFoundListener(ImageFoundListener listener) {
        this.imageFoundListener = listener;
    }

    public ArrayList<File> getImageFiles() {
        return imageFiles;
    }

    public ArrayList<File> getAudioFiles() {
        return audioFiles;
    }

    public ArrayList<File> getApkFiles() {
        return apkFiles;
    }

    public ArrayList<File> getArchiveFiles() {
        return archiveFiles;
    }

    /** The documents of one type, 0 to 4 (see DOCUMENTS). */
    public ArrayList<File> getDocumentFiles(int type) {
        return documentFiles.get(type);
    }

    public ArrayList<File> getRecentFiles() {
        return recentFiles;
    }

    /** The file manager shows no ad. */
    public void loadAd(Activity activity) {
    }

    /** The path of the device's downloads folder. */
    public static String getDownloadsUri(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /** A screen's saved setting, 0 when never saved. */
    public static int getInt(Context context, String key) {
        return new PreferenceStore(context).readInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        new PreferenceStore(context).writeInt(key, value);
    }

    /** Sorts in place: 0 by name (A to Z), 1 by time (newest first). */
    public static void sortFiles(List<FileHolder> files, int order) {
        Collections.sort(files, order == 1 ? new DateComparator(false) : new NameComparator(true));
    }
}
