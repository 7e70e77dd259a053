package com.velvatra.search.db.store;

import android.content.Context;

import com.velvatra.audio.MimeTypeRegistry;
import com.velvatra.audio.FileUtils;
import com.velvatra.orm.dao.base.SearchDao;
import com.velvatra.search.entity.SearchRecord;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.List;

/**
 * The search index's rows: queries, saves (a path's row is replaced) and deletes, and the row that
 * describes a file.
 */
public class RecordStore {

    private final SearchDao dao;
    private final Context context;

    public RecordStore(SearchDao dao, Context context) {
        this.dao = dao;
        this.context = context.getApplicationContext();
    }

    public QueryBuilder<SearchRecord> createQuery() {
        return dao.queryBuilder();
    }

    public void save(SearchRecord record) {
        dao.insertOrReplace(record);
    }

    public void saveAll(List<SearchRecord> records) {
        dao.insertOrReplaceInTx(records);
    }

    public void delete(SearchRecord record) {
        dao.delete(record);
    }

    /** Name, path, size, time, MIME type, extension and folder flag of the file. */
    public SearchRecord createRecord(File file) {
        return new SearchRecord(null, file.getName(), file.getPath(), file.length(), file.lastModified(),
                MimeTypeRegistry.getInstance(context).getMimeTypeForFile(file.getName()),
                FileUtils.getExtension(file.getName()), file.isDirectory());
    }
}
