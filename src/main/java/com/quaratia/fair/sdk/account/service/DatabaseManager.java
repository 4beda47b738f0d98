/*
 * Keeps saved logins in one SQLite table whose primary key is the phone number. Inserts replace
 * rows, and reads rebuild AccountHistoryBean objects. init must run before getInstance, which
 * returns null until then. init keeps the application context, so the helper holds no activity.
 */
package com.quaratia.fair.sdk.account.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaratia.fair.sdk.account.common.AccountHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号记录的数据库（每个手机号一条，最近登录的在前）
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String TABLE = "account_history";
    private static volatile DatabaseManager mInstance = null;

    private DatabaseManager(Context context) {
        // Opens the database file fair_account.db at schema version 1.
        super(context, "fair_account.db", null, 1);
    }

    /**
     * Double-checked locking on the volatile field: later calls, even with a different context,
     * keep the first instance.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (DatabaseManager.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseManager(context.getApplicationContext());
                }
            }
        }
    }

    public static DatabaseManager getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making account the primary key is what lets CONFLICT_REPLACE in insert act per phone
        // number.
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, accounts TEXT, password TEXT,"
                + " uid TEXT, loginTime TEXT, loginNum INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 同一手机号再次插入时替换原记录
     */
    public long insert(AccountHistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("account", bean.getAccount());
        // The token is written to the column named accounts, and query reads it back from that
        // same column. Changing the name on only one side would lose the token.
        values.put("accounts", bean.getToken());
        values.put("password", bean.getPassword());
        values.put("uid", bean.getUid());
        values.put("loginTime", bean.getLoginTime());
        values.put("loginNum", bean.getLoginNum());
        // Returns the new row id, or -1 if SQLite could not store the row.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(AccountHistoryBean bean) {
        // Matches on the phone number alone and ignores the bean's other fields. Returns the
        // number of rows removed, which is 0 when none matched.
        return getWritableDatabase().delete(TABLE, "account = ?", new String[]{bean.getAccount()});
    }

    public <T> List<T> getQueryAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    /**
     * 按字段查询，无记录时返回null
     */
    public <T> List<T> getQueryByWhereAccount(Class<T> clazz, String field, String value) {
        // field is placed into the SQL text as given, so it must be a real column name. Only value
        // is bound as an argument.
        List<T> list = query(clazz, field + " = ?", new String[]{value});
        return list.isEmpty() ? null : list;
    }

    private <T> List<T> query(Class<T> clazz, String selection, String[] args) {
        List<T> list = new ArrayList<>();
        // A null selection reads every row. Ordering by loginTime compares text, so the largest
        // string comes first.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "loginTime DESC");
        try {
            while (cursor.moveToNext()) {
                AccountHistoryBean bean = new AccountHistoryBean();
                bean.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
                bean.setToken(cursor.getString(cursor.getColumnIndexOrThrow("accounts")));
                bean.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
                bean.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                bean.setLoginTime(cursor.getString(cursor.getColumnIndexOrThrow("loginTime")));
                bean.setLoginNum(cursor.getInt(cursor.getColumnIndexOrThrow("loginNum")));
                // Rows are always built as AccountHistoryBean, so clazz must be that type or a
                // supertype of it, or cast throws ClassCastException.
                list.add(clazz.cast(bean));
            }
        } finally {
            // Closed in finally, so the cursor is released even when getColumnIndexOrThrow throws
            // on a missing column.
            cursor.close();
        }
        return list;
    }
}
