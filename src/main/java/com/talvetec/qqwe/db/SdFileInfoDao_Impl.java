/*
 * Room DAO implementation that stores file records in the file_lib table. Inserts use INSERT OR
 * REPLACE, deletes match rows by path, and the recent-files query returns rows modified at or
 * after a given time, newest first. Each method passes a Callable to CoroutinesRoom.execute and
 * delivers its result through the Continuation. The two write methods wrap their adapter call in
 * begin, setTransactionSuccessful and end, so a failure rolls back the whole batch.
 */
package com.talvetec.qqwe.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvetec.qqwe.dto.SdFileInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SdFileInfoDao_Impl implements SdFileInfoDao {
   private final RoomDatabase database;

   private final EntityInsertionAdapter<SdFileInfoBean> insertionAdapter;

   private final EntityDeletionOrUpdateAdapter<SdFileInfoBean>
           deletionAdapter;

   public SdFileInfoDao_Impl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<SdFileInfoBean>(database) {
         @Override
         public String createQuery() {
            // Placeholders bind in the order of this column list: 1 is path, then file_type,
            // file_size, cache_time and last_modified_time. Reordering this list means reordering
            // bind() to match.
            return "INSERT OR REPLACE INTO `file_lib` (`path`,`file_type`,`file_size`,`cache_time`,`last_modified_time`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, SdFileInfoBean entity) {
            // A null path is bound as SQL NULL, because bindString does not accept null.
            if (entity.getPath() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, entity.getPath());
            }
            // The numeric fields are primitives and bind directly; the int file type widens to
            // long.
            stmt.bindLong(2, entity.getFileType());
            stmt.bindLong(3, entity.getFileSize());
            stmt.bindLong(4, entity.getCacheTime());
            stmt.bindLong(5, entity.getLastModifiedTime());
         }
      };
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SdFileInfoBean>(database) {
         @Override
         public String createQuery() {
            // Only path is compared, so every row whose path equals the entity's path is removed,
            // whatever its other fields hold.
            return "DELETE FROM `file_lib` WHERE `path` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, SdFileInfoBean entity) {
            // WHERE path = NULL never matches in SQL, so an entity with a null path deletes
            // nothing.
            if (entity.getPath() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, entity.getPath());
            }
         }
      };
      new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM file_lib WHERE cache_time<?";
            return _query;
         }
      };
   }

   @Override
   public Object findRecentFiles(final long updateMills, Continuation<? super List<SdFileInfoBean>> continuation) {
      // The comparison is >=, so a row whose last_modified_time equals updateMills is included.
      final String _sql = "SELECT * FROM file_lib WHERE last_modified_time>=? ORDER BY last_modified_time DESC";
      // The argument count given to acquire is one, matching the single placeholder; the pooled
      // query is released in the finally block.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, updateMills);
      // Passing false runs this read outside a transaction.
      return CoroutinesRoom.execute(database, false, new Callable<List<SdFileInfoBean>>() {
         @Override
         public List<SdFileInfoBean> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
               // Indexes are looked up by column name, so the loop does not depend on the column
               // order of SELECT *. A missing column throws before any row is read.
               final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
               final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
               final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
               final int _cursorIndexOfCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_time");
               final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_time");
               // The list is sized to the row count, so no matching rows gives an empty list,
               // never null.
               final List<SdFileInfoBean> _result = new ArrayList<SdFileInfoBean>(_cursor.getCount());
               while(_cursor.moveToNext()) {
                  final SdFileInfoBean _item;
                  final String _tmpPath;
                  _tmpPath = _cursor.getString(_cursorIndexOfPath);
                  final int _tmpFileType;
                  _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
                  final long _tmpFileSize;
                  _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                  final long _tmpCacheTime;
                  _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
                  final long _tmpLastModifiedTime;
                  _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
                  // Argument order must match the SdFileInfoBean constructor: path, type, size,
                  // cache time, last modified time.
                  _item = new SdFileInfoBean(_tmpPath,_tmpFileType,_tmpFileSize,_tmpCacheTime,_tmpLastModifiedTime);
                  _result.add(_item);
               }
               return _result;
            } finally {
               // Closing and releasing run even if reading throws; the released query must not be
               // used again.
               _cursor.close();
               _statement.release();
            }
         }
      }, continuation);
   }

   @Override
   public Object insertFiles(final List<SdFileInfoBean> fileInfo, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
            // For example, a failure on the third of five beans leaves none of the five inserted.
            database.beginTransaction();
            try {
               insertionAdapter.insert(fileInfo);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object deleteFiles(final SdFileInfoBean[] fileInfo, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            database.beginTransaction();
            try {
               // handleMultiple applies the delete once per array element, all inside this single
               // transaction.
               deletionAdapter.handleMultiple(fileInfo);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, continuation);
   }
}
