/*
 * Lazily opens the file search database once and caches the RecordStore built on it. getStore is
 * synchronized, so simultaneous first callers share one store. It opens "file_search.db" at
 * version 1, creates SEARCH_RECORD when the file is new, and wraps the database for SearchDao.
 * init must have supplied a context before the first getStore.
 */
package com.velvatra.search.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvatra.orm.dao.base.SearchDao;
import com.velvatra.search.db.store.RecordStore;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens the file manager's search index (database "file_search.db") once for the process; init
 * takes the application context before the first getStore.
 */
public class DatabaseProvider {

    private static Context appContext;
    private static RecordStore store;

    public static void init(Context context) {
        // Only the first context is kept, and later calls are ignored. Its application context is
        // stored instead of a possibly short-lived activity.
        if (appContext == null) appContext = context.getApplicationContext();
    }

    public static synchronized RecordStore getStore() {
        if (store == null) {
            SQLiteDatabase db = new SQLiteOpenHelper(appContext, "file_search.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    SearchDao.createTable(new StandardDatabase(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            DaoConfig config = new DaoConfig(new StandardDatabase(db), SearchDao.class);
            // With no identity scope, each query builds fresh SearchRecord objects instead of
            // reusing cached ones.
            config.initIdentityScope(IdentityScopeType.None);
            store = new RecordStore(new SearchDao(config), appContext);
        }
        return store;
    }
}
