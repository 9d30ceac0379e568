/*
 * Singleton SQLiteOpenHelper for city.db; onCreate runs only when the database file is first
 * created and builds its single table.
 */
package com.eltavia.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市数据库，表 city(id, name, pinyin)
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "city.db";
    private static final int DB_VERSION = 1;
    private static DBHelper instance;
    private Context mContext;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Synchronized so concurrent callers share one helper; it keeps the application context, so
     * the static field never holds an Activity.
     */
    public static synchronized DBHelper getInstance(Context context) {
        // 换了 Application（例如应用重新启动）时重新创建
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid.
        db.execSQL("CREATE TABLE city(id INTEGER PRIMARY KEY, name TEXT, pinyin TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
