package com.tornerex.u00863.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 앱 로컬 DB (받은 푸시 메시지)
 */
public class SqlDbMgr extends SQLiteOpenHelper {
    private static final String DB_NAME = "u00863.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_PUSH = "push";
    private static final String STATE_DEL = "D";

    private static SqlDbMgr mInstance;

    private SqlDbMgr(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized SqlDbMgr getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SqlDbMgr(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PUSH + " (idx TEXT PRIMARY KEY, state TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 푸시 메시지를 삭제 상태로 변경
     * @param idx - 푸시 메시지 idx
     */
    public void updateStateDelPushData(String idx) {
        ContentValues values = new ContentValues();
        values.put("state", STATE_DEL);
        getWritableDatabase().update(TABLE_PUSH, values, "idx = ?", new String[]{idx});
    }
}
