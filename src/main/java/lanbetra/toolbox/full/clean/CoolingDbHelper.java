package lanbetra.toolbox.full.clean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoolingDbHelper extends SQLiteOpenHelper {
    public CoolingDbHelper(Context context) {
        // Version 1 with an empty onUpgrade, so the schema from onCreate is the only one ever
        // built.
        super(context, "process_cooling.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        // pkg is the primary key, so the table holds at most one time per package.
        sql.append("CREATE TABLE IF NOT EXISTS cooling_time").append("(").append("pkg TEXT PRIMARY KEY,").append("time INTEGER").append(")");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
