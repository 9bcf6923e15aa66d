/*
 * Keeps one shared writable SQLite connection for subclasses, opened lazily through the helper the
 * subclass supplies. It is closed only once every openDb has been matched by a closeDb. A
 * synchronized counter tracks the outstanding opens, and a negative count throws. Two helpers run
 * a query and return the first column of its first row, or null when there are no rows.
 */
package com.mimetra.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDb {
    static final String TAG = "BaseDb";

    protected Context mContext;
    private SQLiteOpenHelper mDbOpenHelper;
    protected SQLiteDatabase mDb;

    private int dbMonitorCount = 0;

    protected BaseDb(Context context) {
        mContext = context;
        // The abstract factory is called from the constructor, so a subclass implementation runs
        // before that subclass's own field initialisers.
        mDbOpenHelper = getSQLiteOpenHelper(context);
    }

    protected abstract SQLiteOpenHelper getSQLiteOpenHelper(Context context);

    /**
     * Returns null, not 0, when the query yields no rows, so callers must check before unboxing.
     */
    protected Integer getFirstRowAsInt(String sql, SQLiteDatabase db) {
        Integer r = null;
        Cursor c = db.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            if (!c.isAfterLast()) {
                r = c.getInt(0);
            }
        }
        closeCursor(c);
        return r;
    }

    protected String getFirstRowAsString(String sql, SQLiteDatabase db) {
        String r = null;
        Cursor c = null;

        try {
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                if (!c.isAfterLast()) {
                    r = c.getString(0);
                }
            }
        } finally {
            closeCursor(c);
        }
        return r;
    }

    /**
     * Each call must be paired with one closeDb; e.g. two opens and then one close leave the count
     * at 1 with the connection still open.
     */
    protected synchronized void openDb() {
        validateDbMonitorCount();
        if (mDb == null) {
            mDb = mDbOpenHelper.getWritableDatabase();
        }
        //Increase app open count to avoid closing the database when other threads may be using it
        holdDbMonitor();
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }

    protected synchronized void closeDb() {
        // The count is decremented first and validated afterwards, so a closeDb without a matching
        // openDb drops the count to -1 and throws here.
        releaseDbMonitor();
        validateDbMonitorCount();
        //Only closes the database if no other activity is using it
        if (getDbMonitorCount() == 0 && mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    private synchronized void holdDbMonitor() {
        this.dbMonitorCount++;
    }

    private synchronized void releaseDbMonitor() {
        this.dbMonitorCount--;
    }

    private synchronized int getDbMonitorCount() {
        return this.dbMonitorCount;
    }

    /**
     * Not synchronized itself; it is called only from the synchronized openDb and closeDb.
     */
    private void validateDbMonitorCount() {
        if (dbMonitorCount < 0) {
            throw new IllegalStateException("Error status! dbMonitorCount is " + dbMonitorCount);
        }
    }
}
