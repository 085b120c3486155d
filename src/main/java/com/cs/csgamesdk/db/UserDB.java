/*
 * Keeps saved login accounts in one SQLite table keyed by list name and user name. initUserDaoDB
 * must run first, or getInstance returns null; it keeps one helper per application context and
 * closes the old one when that context changes. saveAccount stamps each row with a sequence number
 * and getAccounts sorts by it descending, so the latest save comes first. All data methods are
 * synchronized on the instance.
 */
package com.cs.csgamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cs.csgamesdk.entity.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Local account store (SQLite file "cs_user.db"). Accounts are kept per list name ("cslogin",
 * "csregister", "mobilelogin", "csloginhistory"), one row per user name, newest first.
 */
public class UserDB extends SQLiteOpenHelper {

    private static final String TABLE = "account";
    /**
     * Null until initUserDaoDB runs; replaced, after closing, when a different application context
     * arrives.
     */
    private static UserDB instance;
    private final Context appContext;

    private UserDB(Context appContext) {
        super(appContext, "cs_user.db", null, 1);
        this.appContext = appContext;
    }

    /** Opens the store; a repeat call with the same application keeps the open one. */
    public static synchronized void initUserDaoDB(Context context) {
        // Uses the application context when there is one, so the store does not hold on to an
        // activity.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Compares by reference: the same context object keeps the open store, any other one
        // reopens it.
        if (instance == null || instance.appContext != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new UserDB(app);
        }
    }

    public static synchronized UserDB getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets a user appear in several lists but only once per list, which is
        // what makes a repeat save replace the row.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT NOT NULL, user_name TEXT NOT NULL, password TEXT,"
                + " type TEXT, access_token TEXT, seq INTEGER, PRIMARY KEY (name, user_name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts or replaces the account a in list name; it becomes the newest. */
    public synchronized void saveAccount(String name, Account a) {
        SQLiteDatabase db = getWritableDatabase();
        long seq;
        // seq counts across all lists, not only this name: with a largest seq of 7 the new row
        // gets 8, and an empty table gives IFNULL(NULL, 0) + 1 = 1.
        try (Cursor c = db.rawQuery("SELECT IFNULL(MAX(seq), 0) + 1 FROM " + TABLE, null)) {
            c.moveToFirst();
            seq = c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("user_name", a.getUserName());
        v.put("password", a.getPassword());
        v.put("type", a.getType());
        v.put("access_token", a.getAccessToken());
        v.put("seq", seq);
        // REPLACE drops any row with the same name and user name and inserts this one, so a
        // re-saved account moves to the top with its new seq.
        db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The accounts of list name, newest first; empty when none. */
    public synchronized List<Account> getAccounts(String name) {
        List<Account> list = new ArrayList<>();
        // Column order here must match the Account constructor's argument order used below.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"user_name", "password", "type", "access_token"},
                "name = ?", new String[]{name}, null, null, "seq DESC")) {
            while (c.moveToNext()) {
                list.add(new Account(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return list;
    }

    public synchronized void updatePassword(String name, String userName, String password) {
        ContentValues v = new ContentValues();
        v.put("password", password);
        // Only the password changes; seq is kept, so the account's place in the list stays the
        // same, and no matching row means no change.
        getWritableDatabase().update(TABLE, v, "name = ? AND user_name = ?", new String[]{name, userName});
    }
}
