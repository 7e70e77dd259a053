/*
 * Keeps a single-table SQLite list of package and component name pairs through one shared helper
 * bound to the application context. Each public method locks the shared instance, opens the
 * database, does one delete, insert or query, and closes it again. Errors are printed and
 * swallowed, so callers never see an exception. A version change drops and recreates the table,
 * discarding every stored row.
 */
package lanbetra.startupmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.StreamUtil;

import java.util.ArrayList;
import java.util.List;

public class KillListDatabase extends SQLiteOpenHelper {
	private static KillListDatabase instance;

	private static final String createTableSql;
	private static final String dropTableSql;

	static {
		createTableSql = String.format("CREATE TABLE IF NOT EXISTS %1$s(%2$s TEXT,%3$s TEXT);", "KILLLIST", "packageName", "name");
		dropTableSql = String.format("DROP TABLE IF EXISTS %1$s", "KILLLIST");
	}
	
	private KillListDatabase(Context context) {
		super(context.getApplicationContext(),"CUSTOMIZEDATA", null, 0x04);
	}
	
	/**
	 * The helper is created on the first call; later calls return it whatever context they pass.
	 */
	public static KillListDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new KillListDatabase(context);
		}
		
		return instance;
	}
	
	
	/**
	 * Deletes every row of the package, whatever component name each row holds.
	 */
	public void removePackage (String packageName) {
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				db.delete("KILLLIST", "packageName=?", new String[]{packageName});
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				StreamUtil.closeDatabase(db);
			}
		}
	}

	/**
	 * Inserts one row per call with no uniqueness check, so adding the same pair twice stores it
	 * twice.
	 */
	public void addEntry (String packageName, String componentName) {
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("packageName", packageName);
				values.put("name", componentName);
				db.insert("KILLLIST", null, values);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				StreamUtil.closeDatabase(db);
			}
		}
	}
	
	/**
	 * Returns one entry per stored row, so a package with three components appears three times. On
	 * error the list holds whatever rows were read before the failure, possibly none.
	 */
	public List<String> getPackageNames() {
		synchronized (instance) {
			List<String> result = new ArrayList<String>();
			
			SQLiteDatabase db = null;
			Cursor cursor = null;
			
			try {
				db = this.getReadableDatabase();
				cursor = db.query("KILLLIST", new String[]{ "packageName" }, null, null, null, null, null);
				
				while (cursor.moveToNext()) {
					result.add(cursor.getString(0));
				}
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				StreamUtil.closeCursor(cursor);
				StreamUtil.closeDatabase(db);
			}
			
			return result;
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(dropTableSql);
		db.execSQL(createTableSql);
	}

}
