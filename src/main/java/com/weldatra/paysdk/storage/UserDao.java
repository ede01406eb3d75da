/*
 * Keeps one SQLite table of account/password rows. open must be called before any query or write,
 * because db stays null until then; close closes the helper's database. save deletes and then
 * reinserts, so each save gets a larger _id, and ordering by _id lists accounts from least to most
 * recently saved.
 */
package com.weldatra.paysdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved by logins, with their passwords, in the order they were last saved.
 */
public class UserDao {
    private static final String TABLE = "accounts";

    private final Helper helper;
    /**
     * Null until open; every method below uses it.
     */
    private SQLiteDatabase db;

    public UserDao(Context context) {
        helper = new Helper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * Saves the account last: an account saved before is moved to the end.
     */
    public void save(String account, String password) {
        // Deleting first keeps the UNIQUE account column from rejecting the insert and gives the
        // row a new, larger _id. Saving a, b and then a again leaves the order b, a.
        deleteByAccount(account);
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);
        db.insert(TABLE, null, values);
    }

    public List<AccountHistoryEntry> queryAll() {
        List<AccountHistoryEntry> list = new ArrayList<AccountHistoryEntry>();
        // Ascending _id puts the most recently saved account last. try-with-resources closes the
        // cursor even if reading throws.
        try (Cursor cursor = db.query(TABLE, new String[]{"account", "password"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                list.add(entry(cursor));
            }
        }
        return list;
    }

    /**
     * Null when the account is not saved.
     */
    public AccountHistoryEntry findByAccount(String account) {
        // account is UNIQUE, so at most one row matches and only the first is read.
        try (Cursor cursor = db.query(TABLE, new String[]{"account", "password"}, "account = ?", new String[]{account}, null, null, null)) {
            return cursor.moveToFirst() ? entry(cursor) : null;
        }
    }

    public void deleteByAccount(String account) {
        // Deleting an absent account changes nothing.
        db.delete(TABLE, "account = ?", new String[]{account});
    }

    /**
     * Indexes 0 and 1 follow the projection order account, password that both queries use.
     */
    private static AccountHistoryEntry entry(Cursor cursor) {
        AccountHistoryEntry entry = new AccountHistoryEntry();
        entry.account = cursor.getString(0);
        entry.password = cursor.getString(1);
        return entry;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Database version 1. onUpgrade is empty, so raising the version leaves the existing
            // table as it is.
            super(context, "paysdk_users.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT stops _id values from being reused after deletes, which keeps save's
            // ordering by _id correct.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT UNIQUE, password TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
