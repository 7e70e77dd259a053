package com.velvatra.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.util.storage.ExternalStorageUtils;

import com.jaldatra.base.BaseAppConfig;
import com.velvatra.search.db.DatabaseProvider;
import com.velvatra.search.db.store.RecordStore;
import com.velvatra.search.entity.SearchRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file manager's set-up, which the clean dashboard runs first, off the main thread: a walk of
 * external storage (and the SD card's) puts every folder and file into the search index, which
 * the file search and the duplicate finder read. A path's row is replaced, so a new walk brings
 * the rows up to date; between walks the file dialogs tell the index of their changes
 * (SearchIndex). Hidden entries are left out unless includeHidden.
 */
public class FileManager {

    public static void configure(boolean includeHidden) {
        Context context = BaseAppConfig.INSTANCE.getAppContext();
        DatabaseProvider.init(context);
        RecordStore store = DatabaseProvider.getStore();
        List<SearchRecord> records = new ArrayList<SearchRecord>();
        collect(store, Environment.getExternalStorageDirectory(), includeHidden, records);
        String sdCard = ExternalStorageUtils.getStoragePath(context, true);
        if (!TextUtils.isEmpty(sdCard)) collect(store, new File(sdCard), includeHidden, records);
        store.saveAll(records);
    }

    private static void collect(RecordStore store, File dir, boolean includeHidden, List<SearchRecord> records) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (!includeHidden && f.getName().startsWith(".")) continue;
            records.add(store.createRecord(f));
            if (f.isDirectory()) collect(store, f, includeHidden, records);
        }
    }
}
