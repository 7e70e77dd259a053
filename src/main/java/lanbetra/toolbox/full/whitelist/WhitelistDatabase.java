/*
 * Keeps a whitelist of package names in a single SQLite table, shared through a lazily created
 * singleton. When the database is first created, the table is filled with SYSTEM_PACKAGES and
 * EXTRA_PACKAGES. It then gets the packages that receive the launcher's uninstall-shortcut
 * broadcast, the home-screen activities, and the enabled input methods. addPackage, removePackage
 * and getPackages each open the database and close it again through StreamUtil before returning. A
 * static ready flag is set by the screen and read back through isInitialized.
 */
package lanbetra.toolbox.full.whitelist;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.util.StreamUtil;

import java.util.ArrayList;
import java.util.List;

public class WhitelistDatabase extends SQLiteOpenHelper {

    /**
     * Assigned by getInstance. removePackage, addPackage and the insert helpers synchronize on it,
     * so they need it to be non-null.
     */
    private static WhitelistDatabase instance;

    // information
    private Context context;

    // Set when initialized
    private static boolean ready;

    /**
     * Raising this value makes onUpgrade drop the table and seed it again, which discards every
     * row added through addPackage.
     */
    private static final int DB_VERSION = 1;

    private static final String WHITELIST_TABLE = "whitelist_tb";

    // _rowId _appName _pkgName
    private static final String _ROWID = "_rowId";
    /**
     * Rows from the system queries store an empty app name. Rows from the default lists store the
     * package name in this column too.
     */
    private static final String _APPNAME = "_appName";
    private static final String _PKGNAME = "_pkgName";

    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static final String DROP_TABLE_SQL = String.format(
            "DROP TABLE IF EXISTS %1$s", WHITELIST_TABLE);

    /**
     * This expands to "CREATE TABLE whitelist_tb(_rowId integer primary key autoincrement,
     * _appName text not null, _pkgName text not null);". Nothing makes the package name unique, so
     * one package can appear in several rows.
     */
    public static final String CREATE_TABLE_SQL = String.format(
            "CREATE TABLE %1$s(%2$s integer primary key autoincrement, %3$s text not null, %4$s text not null);",
            WHITELIST_TABLE, _ROWID, _APPNAME, _PKGNAME);

    ////////////////////////////////////////////////////////////////////////////////////////////

    public static final List<String> SYSTEM_PACKAGES = new ArrayList<String>();
    public static final List<String> EXTRA_PACKAGES = new ArrayList<String>();
    public static final List<String> APP_PACKAGES = new ArrayList<String>();
    public static final List<String> MANDATORY_PACKAGES = new ArrayList<String>();

    static {
        // Filled once, when the class loads. SYSTEM_PACKAGES and EXTRA_PACKAGES only reach the
        // table through onCreate, so an existing database does not see changes to these lists.
        SYSTEM_PACKAGES.add("com.nice.easywifi"); // easy wifi
        SYSTEM_PACKAGES.add("com.samsung.sec.android.inputmethod.axt9"); // SAMSUNG
        SYSTEM_PACKAGES.add("com.android.phone"); // 电话
        SYSTEM_PACKAGES.add("com.sec.android.app.dialertop"); // 电话管理
        SYSTEM_PACKAGES.add("android"); // system
        SYSTEM_PACKAGES.add("com.sec.mms"); // MMS
        SYSTEM_PACKAGES.add("com.skt.skaf.OA00018282");
        SYSTEM_PACKAGES.add("com.android.alarmclock"); // Clock
        SYSTEM_PACKAGES.add("com.sec.android.app.clockpackage"); // Clock
        SYSTEM_PACKAGES.add("com.android.mms"); // Message
        SYSTEM_PACKAGES.add("com.android.inputmethod.latin"); // 输入法
        SYSTEM_PACKAGES.add("com.android.providers.telephony"); // SMS
        SYSTEM_PACKAGES.add("com.spritemobile.backup.semc"); // BACKUP
        SYSTEM_PACKAGES.add("com.htc.rosiewidgets.showme");
        SYSTEM_PACKAGES.add("com.htc.showme");
        SYSTEM_PACKAGES.add("com.android.contacts");
        SYSTEM_PACKAGES.add("com.android.providers.contacts");
        SYSTEM_PACKAGES.add("com.android.htccontacts");
        SYSTEM_PACKAGES.add("com.android.systemui");
        SYSTEM_PACKAGES.add("com.android.server.telecom");
        SYSTEM_PACKAGES.add("com.android.settings");
        SYSTEM_PACKAGES.add("com.android.incallui");
        SYSTEM_PACKAGES.add("com.sec.phone");
        SYSTEM_PACKAGES.add("com.google.android.gms");

        EXTRA_PACKAGES.add("com.android.browser"); // browser
        EXTRA_PACKAGES.add("com.oasisfeng.greenify"); // GREENIFY
        EXTRA_PACKAGES.add("com.github.shadowsocks"); // shadowSocks
        EXTRA_PACKAGES.add("com.google.android.talk"); // talk

        APP_PACKAGES.add("com.android.email"); // mail
        APP_PACKAGES.add("com.android.exchange"); // email exchange
        APP_PACKAGES.add("com.android.vending"); // google play
        APP_PACKAGES.add("com.google.android.googlequicksearchbox");
        APP_PACKAGES.add("com.google.android.youtube");
        APP_PACKAGES.add("com.google.android.apps.docs");
        APP_PACKAGES.add("com.google.android.apps.plus");
        APP_PACKAGES.add("com.google.android.apps.maps");
        APP_PACKAGES.add("com.samsung.android.app.memo");
        APP_PACKAGES.add("com.sec.android.app.samsungapps");
        APP_PACKAGES.add("com.quickoffice.android");
        APP_PACKAGES.add("com.google.android.music");
        APP_PACKAGES.add("com.samsung.SMT");
        APP_PACKAGES.add("android.speech.tts.TtsEngines"); // Whitelist TTS
        // Engine
        APP_PACKAGES.add("com.google.android.marvin.talkback");
        APP_PACKAGES.add("com.google.android.tts");

        MANDATORY_PACKAGES.add("com.google.android.gms");
    }

    //////////////////////////////////////////////////////////////////////////////////////

    private WhitelistDatabase(Context context) {
        // The file is named "whitelist_db" and uses the default cursor factory.
        super(context, "whitelist_db", null, DB_VERSION);
        this.context = context;
    }

    /**
     * The Context from the first call is kept and used for every later system-service and
     * package-manager query.
     */
    public static WhitelistDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WhitelistDatabase(context);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return ready;
    }

    private void insertInputMethods(SQLiteDatabase db) {
        synchronized (instance) {
            // Every enabled input method is added by package name, with an empty app name.
            InputMethodManager imManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> imInfos = imManager
                    .getEnabledInputMethodList();

            for (int i = 0; i < imInfos.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put(_APPNAME, "");
                cv.put(_PKGNAME, imInfos.get(i).getPackageName());
                insertRow(db, WHITELIST_TABLE, null, cv);
            }
        }
    }

    private void insertLauncherPackages(SQLiteDatabase db) {
        synchronized (instance) {
            // An ACTION_MAIN intent with CATEGORY_HOME matches launcher activities, so every
            // installed home screen is whitelisted.
            Intent serviceIntent = new Intent(Intent.ACTION_MAIN);
            serviceIntent.addCategory(Intent.CATEGORY_HOME);

            List<ResolveInfo> serviceList = context.getPackageManager()
                    .queryIntentActivities(serviceIntent, 0);
            if (!serviceList.isEmpty()) {
                for (ResolveInfo resolveInfo : serviceList) {
                    ContentValues cv = new ContentValues();
                    cv.put(_APPNAME, "");
                    cv.put(_PKGNAME, resolveInfo.activityInfo.packageName);
                    insertRow(db, WHITELIST_TABLE, null, cv);
                }
            }
        }
    }

    private void insertShortcutReceivers(SQLiteDatabase db) {
        synchronized (instance) {
            // Packages whose receivers handle the launcher's uninstall-shortcut broadcast are
            // added, one row per receiver.
            Intent shortcutIntent = new Intent(
                    "com.android.launcher.action.UNINSTALL_SHORTCUT");
            List<ResolveInfo> receivers = context.getPackageManager()
                    .queryBroadcastReceivers(shortcutIntent, 0);

            for (int i = 0; i < receivers.size(); i++) {
                String packageName = receivers.get(i).activityInfo.packageName;
                ContentValues cv = new ContentValues();
                cv.put(_APPNAME, "");
                cv.put(_PKGNAME, packageName);
                insertRow(db, WHITELIST_TABLE, null, cv);
            }
        }
    }

    public static void setInitialized(boolean initialized) {
        WhitelistDatabase.ready = initialized;
    }

    /**
     * Deletes a record from the database.
     *
     * @param packageName The packageName name for the record.
     * @return True if a record was deleted, otherwise false.
     */
    public boolean removePackage(String packageName) {
        // Any Throwable is swallowed, which leaves rows at 0, so a failed delete returns false.
        // Because no unique key exists, every row holding the package is deleted.
        synchronized (instance) {
            SQLiteDatabase db = null;

            int rows = 0;
            try {
                db = this.getWritableDatabase();
                rows = deleteRows(db, WHITELIST_TABLE, packageName, null);
            } catch (Throwable ignored) {
            } finally {
                StreamUtil.closeDatabase(db);
            }
            return rows > 0;
        }
    }

    protected int deleteRows(SQLiteDatabase db, String table, String where,
                             String[] whereArgs) {
        // The where argument is the package name, bound to the _PKGNAME placeholder. A null
        // becomes the string "null" through String.valueOf.
        return db.delete(table, _PKGNAME + "=?", new String[]{String.valueOf(where)});
    }

    protected long insertRow(SQLiteDatabase db, String table,
                             String nullColumnHack, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. A null name
        // breaks the not-null rule and produces -1.
        return db.insert(table, nullColumnHack, values);
    }

    /**
     * Add a new record to the database.
     *
     * @param appName     The appName of the white list package.
     * @param packageName The package name of the appName.
     * @return The row id of the inserted row.
     */
    public long addPackage(String appName, String packageName) {
        // Returns 0 when the database cannot be opened or the insert throws. Returns -1 when
        // insert reports a failure without throwing. It does not check for duplicates, so adding a
        // package twice creates two rows.
        synchronized (instance) {
            long row = 0;
            SQLiteDatabase db = null;

            try {
                db = this.getWritableDatabase();
            } catch (Throwable ignored) {
                StreamUtil.closeDatabase(db);
                return row;
            }

            try {
                ContentValues values = new ContentValues();
                values.put(_APPNAME, appName);
                values.put(_PKGNAME, packageName);
                row = insertRow(db, WHITELIST_TABLE, null, values);
            } catch (Throwable ignored) {
                row = 0;
            } finally {
                StreamUtil.closeDatabase(db);
            }

            return row;
        }
    }

    /**
     * Gets all packages in the database.
     *
     * @return A list of white list packages.
     */
    public List<String> getPackages() {
        // If an error occurs, the method returns whatever rows it read before the error, which may
        // be none. Duplicate package names appear once per row, and the order is not defined
        // because the query has no ORDER BY.
        List<String> packages = new ArrayList<String>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.query(WHITELIST_TABLE, new String[]{_ROWID, _APPNAME,
                    _PKGNAME}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(cursor.getColumnIndex(_PKGNAME)));
            }
        } catch (Throwable ignored) {
        } finally {
            StreamUtil.closeCursor(cursor);
            StreamUtil.closeDatabase(db);
        }
        return packages;
    }

    /**
     * Uses the database handed in by onCreate, so it neither opens nor closes it. Each row stores
     * the package name as both app name and package name.
     */
    public void insertDefaultPackages(SQLiteDatabase db) {
        synchronized (instance) {

            // insert default packages
            for (int i = 0; i < WhitelistDatabase.SYSTEM_PACKAGES.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put(_APPNAME, WhitelistDatabase.SYSTEM_PACKAGES.get(i));
                cv.put(_PKGNAME, WhitelistDatabase.SYSTEM_PACKAGES.get(i));
                insertRow(db, WHITELIST_TABLE, null, cv);
            }
            for (int i = 0; i < EXTRA_PACKAGES.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put(_APPNAME, EXTRA_PACKAGES.get(i));
                cv.put(_PKGNAME, EXTRA_PACKAGES.get(i));
                insertRow(db, WHITELIST_TABLE, null, cv);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table must be created before the seeding calls. SQLiteOpenHelper runs onCreate
        // inside a transaction on the first open.
        db.execSQL(CREATE_TABLE_SQL);
        insertDefaultPackages(db);
        insertShortcutReceivers(db);
        insertLauncherPackages(db);
        insertInputMethods(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE_SQL);
        onCreate(db);
    }
}
