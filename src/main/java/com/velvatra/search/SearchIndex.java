/*
 * Keeps a database-backed search index of files in step with the external MediaStore. A lazily
 * created singleton holds the application context, and its constructor initialises
 * DatabaseProvider, which every later store call depends on. addFile, removePath and renamePath
 * update both the media side and the index. search runs a LIKE query over the index, returns
 * FileHolder results and prunes records whose files are gone.
 */
package com.velvatra.search;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.velvatra.audio.FileUtils;
import com.velvatra.audio.MediaScanHelper;
import com.velvatra.files.FileHolder;
import com.velvatra.orm.dao.base.SearchDao;
import com.velvatra.search.db.DatabaseProvider;
import com.velvatra.search.db.store.RecordStore;
import com.velvatra.search.entity.SearchRecord;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchIndex {

    private ContentResolver resolver = null;

    private Context appContext;

    private static SearchIndex instance = null;

    /**
     * Keeps the application context rather than ctx itself, and initialises DatabaseProvider
     * before any getStore call is made.
     */
    private SearchIndex(Context ctx) {
        this.appContext = ctx.getApplicationContext();
        DatabaseProvider.init(appContext);
    }

    /**
     * Deletes the record with exactly this path. If recursive is set, it also deletes every record
     * under path plus "/"; for "/sdcard/a" this matches "/sdcard/a/b.txt" but not "/sdcard/ab".
     */
    private void deleteSearchEntries(String path, boolean recursive) {
        QueryBuilder<SearchRecord> query = DatabaseProvider.getStore().createQuery();
        query.where(SearchDao.Properties.Path.eq(path));
        DeleteQuery<SearchRecord> d = query.buildDelete();
        d.forCurrentThread().executeDeleteWithoutDetachingEntities();
        if (recursive) {
            QueryBuilder<SearchRecord> query2 = DatabaseProvider.getStore().createQuery();
            query2.where(SearchDao.Properties.Path.like(path.concat("/%")));
            DeleteQuery<SearchRecord> d2 = query2.buildDelete();
            d2.forCurrentThread().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Applies the same deletes to the MediaStore files table. When recursive is set, it deletes
     * the exact path first, then reuses where and args for the descendant pattern, so the last
     * delete removes the exact path only when recursive is false. Any exception is printed and
     * ignored, and below Honeycomb nothing is deleted.
     */
    private void deleteMediaEntries(String path, boolean recursive) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Uri filesUri = MediaStore.Files.getContentUri("external");
                String where = MediaStore.Files.FileColumns.DATA + " = ?";
                String[] args = new String[]{
                        path
                };
                if (recursive) {
                    getResolver().delete(filesUri, where, args);
                    where = MediaStore.Files.FileColumns.DATA + " like ?";
                    args = new String[]{
                            path + "/%"
                    };
                }
                getResolver().delete(filesUri, where, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ContentResolver getResolver() {
        if (this.resolver == null) {
            this.resolver = this.appContext.getContentResolver();
        }
        return this.resolver;
    }

    /**
     * Returns the first instance ever created; the ctx passed on later calls is ignored.
     */
    public static SearchIndex getInstance(Context ctx) {
        if (instance == null) {
            instance = new SearchIndex(ctx);
        }
        return instance;
    }

    /**
     * The three conditions are combined with AND: the name must match search, the path must begin
     * with path, and modified must be set. Records whose file no longer exists are deleted as they
     * are met. A record whose path equals path itself is skipped, so the searched folder does not
     * appear in its own results.
     */
    private static void collectMatches(String path, String search, ArrayList<FileHolder> result) {
        WhereCondition cond1 = SearchDao.Properties.Modified.isNotNull();
        WhereCondition cond2 = SearchDao.Properties.Path.like(path.concat("%"));
        WhereCondition cond3 = SearchDao.Properties.Name.like(search);
        QueryBuilder<SearchRecord> exists = DatabaseProvider.getStore().createQuery();
        exists.where(cond3, cond2, cond1);

        List<SearchRecord> records = exists.list();
        for (SearchRecord rec : records) {
            File f = new File(rec.getPath());
            if (!f.exists()) {
                DatabaseProvider.getStore().delete(rec);
                continue;
            }
            if (f.getPath().equals(path)) {
                continue;
            }
            result.add(new FileHolder(f, rec.getType(), rec.getLabel(), rec.getSize()));
        }
    }

    /**
     * A null target is ignored. Any failure while scanning or saving is swallowed, so the caller
     * gets no sign that the file was not indexed.
     */
    public void addFile(File target) {
        if (target != null) {
            try {
                MediaScanHelper.scanFile(this.appContext, target.getPath());
                DatabaseProvider.getStore().save(DatabaseProvider.getStore().createRecord(target));
            } catch (Exception e) {}
        }
    }

    public void removePath(String path, boolean recursive) {
        deleteSearchEntries(path, recursive);
        deleteMediaEntries(path, recursive);
    }

    /**
     * term is wrapped for substring matching, so "rep" becomes "%rep%" and matches "report.txt";
     * path first goes through FileUtils.withTrailingSeparator.
     */
    public List<FileHolder> search(String term, String path) {
        ArrayList<FileHolder> result = new ArrayList<FileHolder>();
        String search = "%".concat(term).concat("%");
        collectMatches(FileUtils.withTrailingSeparator(path), search, result);
        return result;
    }

    public void renamePath(String oldPath, File path) {
        String newPath = path.getPath();
        MediaScanHelper.scanPath(this.appContext, newPath);
        updateRecord(oldPath, path);
    }

    /**
     * If a record exists for oldPath, it is moved to path. For a directory, each descendant keeps
     * its suffix: with oldPath "/a/b" and a new path "/x", the child "/a/b/c.txt" becomes
     * "/x/c.txt". If no record exists, a new one is created from path.
     */
    protected void updateRecord(String oldPath, File path) {
        RecordStore store = DatabaseProvider.getStore();
        QueryBuilder<SearchRecord> query = DatabaseProvider.getStore().createQuery();
        query.where(SearchDao.Properties.Path.eq(oldPath));
        SearchRecord rec = query.unique();
        if (rec != null) {
            rec.setPath(path.getPath());
            rec.setName(path.getName());
            store.save(rec);
            if (path.isDirectory()) {
                String newPath = path.getPath();
                QueryBuilder<SearchRecord> query2 = store.createQuery();
                query2.where(SearchDao.Properties.Path.like(oldPath.concat("/%")));
                List<SearchRecord> records = query2.list();
                for (SearchRecord child : records) {
                    String childPath = child.getPath();
                    // LIKE also matches "_" as any character, so only true descendants move.
                    if (childPath.startsWith(oldPath.concat("/")))
                        child.setPath(newPath.concat(childPath.substring(oldPath.length())));
                }
                store.saveAll(records);
            }
        } else {
            store.save(store.createRecord(path));
        }
        // Runs after the moved records are saved, so it removes only records still filed under
        // oldPath, such as descendants left behind when path is not a directory.
        QueryBuilder<SearchRecord> query3 = store.createQuery();
        query3.where(SearchDao.Properties.Path.eq(oldPath));
        DeleteQuery<SearchRecord> del1 = query3.buildDelete();
        del1.forCurrentThread().executeDeleteWithoutDetachingEntities();

        QueryBuilder<SearchRecord> query4 = store.createQuery();
        query4.where(SearchDao.Properties.Path.like(oldPath.concat("/%")));
        DeleteQuery<SearchRecord> del2 = query4.buildDelete();
        del2.forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

}
