/*
 * Defines and opens the single SQLite table of races in the file races.db through Android's
 * SQLiteOpenHelper, which calls onCreate when the file is new and onUpgrade when the stored schema
 * version is below DATABASE_VERSION. The public column names are the shared keys for table columns
 * and for intent extras elsewhere, so renaming one changes both the schema and those keys.
 * Upgrades keep no data: the table is dropped and built again empty.
 */
package com.solrara.carracingontv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DBG_TAG = "MySQLiteHelper";

    private static final String DATABASE_NAME = "races.db";

    /**
     * Raising this number makes the next open run onUpgrade, which wipes every stored race; the
     * helper has no step-by-step migration.
     */
    private static final int DATABASE_VERSION = 31;

    public static final String TABLE_NAME = "races";
    /**
     * The _id name matches what Android's CursorAdapter requires of a row key column.
     */
    public static final String KEY_ID = "_id";
    public static final String COLUMN_SERIES = "series";
    public static final String COLUMN_CIRCUIT = "circuit";
    public static final String COLUMN_CIRCUIT_INFO = "circuit_info";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_RACE_DATE = "race_date";
    public static final String COLUMN_RACE_TIME = "race_time";
    public static final String COLUMN_BROADCAST1_CHANNEL = "broadcast1_channel";
    public static final String COLUMN_BROADCAST1_TIME_START = "broadcast1_time_start";
    public static final String COLUMN_BROADCAST1_TIME_END = "broadcast1_time_end";
    public static final String COLUMN_BROADCAST2_CHANNEL = "broadcast2_channel";
    public static final String COLUMN_BROADCAST2_TIME_START = "broadcast2_time_start";
    public static final String COLUMN_BROADCAST2_TIME_END = "broadcast2_time_end";
    public static final String COLUMN_BROADCAST3_CHANNEL = "broadcast3_channel";
    public static final String COLUMN_BROADCAST3_TIME_START = "broadcast3_time_start";
    public static final String COLUMN_BROADCAST3_TIME_END = "broadcast3_time_end";

    /**
     * All fifteen data columns are text not null, so an insert must supply every value, including
     * each of the three broadcast slots; dates and times are stored as plain strings, not SQLite
     * date values.
     */
    private static final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    KEY_ID + " " + "integer primary key autoincrement, " +
                    COLUMN_SERIES + " " + "text not null, " +
                    COLUMN_CIRCUIT + " " + "text not null, " +
                    COLUMN_CIRCUIT_INFO + " " + "text not null, " +
                    COLUMN_COUNTRY + " " + "text not null, " +
                    COLUMN_RACE_DATE + " " + "text not null, " +
                    COLUMN_RACE_TIME + " " + "text not null, " +
                    COLUMN_BROADCAST1_CHANNEL + " " + "text not null, " +
                    COLUMN_BROADCAST1_TIME_START + " " + "text not null, " +
                    COLUMN_BROADCAST1_TIME_END + " " + "text not null, " +
                    COLUMN_BROADCAST2_CHANNEL + " " + "text not null, " +
                    COLUMN_BROADCAST2_TIME_START + " " + "text not null, " +
                    COLUMN_BROADCAST2_TIME_END + " " + "text not null, " +
                    COLUMN_BROADCAST3_CHANNEL + " " + "text not null, " +
                    COLUMN_BROADCAST3_TIME_START + " " + "text not null, " +
                    COLUMN_BROADCAST3_TIME_END+ " " + "text not null" +
                    ");";

    public MySQLiteHelper(Context context) {
        // Passing null for the cursor factory gives the default cursors; the file is not opened
        // here, only on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(DBG_TAG, "#@ Entering MySQLiteHelper() constructor");

        // starting Android 4.1 (API Level 16) use the Write Ahead Logging mode for SQLite
        // setting it tells the system if your application intends to use this mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The setter exists only from API 16, hence the version check; older devices keep the
            // default rollback journal.
            setWriteAheadLoggingEnabled(true);
        }

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.d(DBG_TAG, "#@ Entering MySQLiteHelper.onCreate()");
        Log.d(DBG_TAG, "#@ DATABASE_CREATE: " + DATABASE_CREATE);
        // Builds the empty table only; nothing is inserted here, so rows must be added after the
        // first open.
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(DBG_TAG, "#@ Entering MySQLiteHelper.onUpgrade()");
        Log.w(MySQLiteHelper.class.getName(),
                "#@ Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps the drop from failing when the table is absent; the following onCreate
        // then recreates it with the current columns, so a schema change needs only
        // DATABASE_CREATE edited and the version raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
