/*
 * Maps SearchRecord to the SEARCH_RECORD table for greenDAO, keyed by the Long _id column.
 * Properties gives each field a column ordinal from 0 to 7. readEntity reads column offset plus
 * that ordinal, and bindValues binds statement parameter ordinal plus 1, so all three must keep
 * the same column order as createTable. Because PATH is UNIQUE, greenDAO's insert-or-replace drops
 * an existing row with the same path.
 */
package com.velvatra.orm.dao.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velvatra.search.entity.SearchRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO's access to the SEARCH_RECORD table of SearchRecord rows: one row per path.
 */
public class SearchDao extends AbstractDao<SearchRecord, Long> {

    public static final String TABLENAME = "SEARCH_RECORD";

    public static class Properties {
        /**
         * Only RecordId is the primary key; its column is "_id", while the other columns use
         * upper-case names.
         */
        public static final Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Path = new Property(2, String.class, "path", false, "PATH");
        public static final Property Size = new Property(3, Long.class, "size", false, "SIZE");
        public static final Property Modified = new Property(4, Long.class, "modified", false, "MODIFIED");
        public static final Property Type = new Property(5, String.class, "type", false, "TYPE");
        public static final Property Label = new Property(6, String.class, "label", false, "LABEL");
        public static final Property Directory = new Property(7, Boolean.class, "directory", false, "DIRECTORY");
    }

    public SearchDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db) {
        // IF NOT EXISTS makes a repeated call harmless. AUTOINCREMENT means a deleted row's id is
        // not reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"SEARCH_RECORD\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "\"NAME\" TEXT, \"PATH\" TEXT UNIQUE, \"SIZE\" INTEGER, \"MODIFIED\" INTEGER, \"TYPE\" TEXT, "
                + "\"LABEL\" TEXT, \"DIRECTORY\" INTEGER)");
    }

    @Override
    protected SearchRecord readEntity(Cursor cursor, int offset) {
        SearchRecord record = new SearchRecord();
        readEntity(cursor, record, offset);
        return record;
    }

    @Override
    protected void readEntity(Cursor cursor, SearchRecord record, int offset) {
        // Offset is where this entity's first column sits in the cursor. Each column is checked
        // for NULL first, so a missing value stays null instead of whatever the getter returns for
        // NULL.
        record.setRecordId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        record.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        record.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        record.setSize(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        record.setModified(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        record.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        record.setLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // DIRECTORY holds 0 or 1, and any nonzero value reads as true; for example, 1 gives true
        // and 0 gives false.
        record.setDirectory(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SearchRecord record) {
        // Clearing first keeps a value bound for an earlier record from staying on a parameter
        // this record leaves null; unbound parameters insert as NULL.
        stmt.clearBindings();
        if (record.getRecordId() != null) stmt.bindLong(1, record.getRecordId());
        if (record.getName() != null) stmt.bindString(2, record.getName());
        if (record.getPath() != null) stmt.bindString(3, record.getPath());
        if (record.getSize() != null) stmt.bindLong(4, record.getSize());
        if (record.getModified() != null) stmt.bindLong(5, record.getModified());
        if (record.getType() != null) stmt.bindString(6, record.getType());
        if (record.getLabel() != null) stmt.bindString(7, record.getLabel());
        // Stores the flag as 1 or 0, matching the nonzero test in readEntity.
        if (record.isDirectory() != null) stmt.bindLong(8, record.isDirectory() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchRecord record) {
        // Same binding as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
        if (record.getRecordId() != null) stmt.bindLong(1, record.getRecordId());
        if (record.getName() != null) stmt.bindString(2, record.getName());
        if (record.getPath() != null) stmt.bindString(3, record.getPath());
        if (record.getSize() != null) stmt.bindLong(4, record.getSize());
        if (record.getModified() != null) stmt.bindLong(5, record.getModified());
        if (record.getType() != null) stmt.bindString(6, record.getType());
        if (record.getLabel() != null) stmt.bindString(7, record.getLabel());
        if (record.isDirectory() != null) stmt.bindLong(8, record.isDirectory() ? 1L : 0L);
    }

    @Override
    protected Long updateKeyAfterInsert(SearchRecord record, long rowId) {
        // The new row id becomes the record's key, so a later update or delete of the same object
        // finds its row.
        record.setRecordId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SearchRecord record) {
        // A null record gives a null key instead of failing.
        return record != null ? record.getRecordId() : null;
    }

    @Override
    protected boolean hasKey(SearchRecord record) {
        return record.getRecordId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells greenDAO that SearchRecord rows may be updated, not only inserted and read.
        return true;
    }
}
