/*
 * Manages a SQLite table named "races". Storing a race inserts one row and reads it back by its
 * new id. Listing reads every row, and clearing deletes all rows. The constructor builds a helper,
 * and open() gets a database handle from it that every operation shares, so open() must be called
 * before any of them and close() after. Rows become RaceItem objects through one private mapper
 * that reads columns by position, so it relies on the fixed order of allColumns.
 */
package com.solrara.carracingontv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////////////////
//
// RacesDataSource class contains all SQL database operations
//
public class RacesDataSource
{
    private static final String DBG_TAG = "RacesDataSource";

    // Members
    private SQLiteDatabase database;
    /**
     * Created once per instance in the constructor; open() and close() both go through it.
     */
    private MySQLiteHelper dbHelper;
    // database columns
    private String[] allColumns = {"_id",
                                   "series",
                                   "circuit",
                                   "circuit_info",
                                   "country",
                                   "race_date",
                                   "race_time",
                                   "broadcast1_channel",
                                   "broadcast1_time_start",
                                   "broadcast1_time_end",
                                   "broadcast2_channel",
                                   "broadcast2_time_start",
                                   "broadcast2_time_end",
                                   "broadcast3_channel",
                                   "broadcast3_time_start",
                                   "broadcast3_time_end" };

    // Public constructor
    public RacesDataSource(Context context)
    {
        Log.d(DBG_TAG, "#@ Entering RacesDataSource() constructor");
        // Only the helper is built here; no database is opened, so the database field stays null
        // until open() is called.
        dbHelper = new MySQLiteHelper(context);
    }

    // Open database
    public void open() throws SQLException
    {
        Log.d(DBG_TAG, "#@ Entering open(dbb)");
        // Stores the writable handle in the field that every insert, query and delete below uses,
        // so those methods need this call first.
        database = dbHelper.getWritableDatabase();
    }

    // Close database
    public void close()
    {
        Log.d(DBG_TAG, "#@ Entering close(dbb)");
        // Closes through the helper, not the database field, and the field keeps its old
        // reference, so call open() again before any further use.
        dbHelper.close();
    }

    // Clear database table by deleting all rows
    public void clearDatabaseTable()
    {
        Log.d(DBG_TAG, "#@ Entering clearDatabaseTable()");
        // A null where clause matches every row, so all races are removed while the table itself
        // remains.
        database.delete( "races", null, null);
    }

    // Store one parsed race item into database and return it as read back
    public RaceItem storeRaceInDatabase(String raceSeries, 
                                        String circuit, 
                                        String circuitInfo, 
                                        String country, 
                                        String raceDate, 
                                        String raceTime, 
                                        String broadcast1Channel,
                                        String broadcast1TimeStart,
                                        String broadcast1TimeEnd,
                                        String broadcast2Channel,
                                        String broadcast2TimeStart,
                                        String broadcast2TimeEnd,
                                        String broadcast3Channel,
                                        String broadcast3TimeStart,
                                        String broadcast3TimeEnd )
    {
        Log.d(DBG_TAG, "#@ Entering storeRaceInDatabase(" + 
              raceSeries           + ", "  +
              circuit              + ", "  +
              circuitInfo          + ", "  +
              country              + ", "  +
              raceDate             + ", "  +
              raceTime             + ", "  +
              broadcast1Channel    + ", "  + 
              broadcast1TimeStart  + ", "  +
              broadcast1TimeEnd    + ", "  +
              broadcast2Channel    + ", "  +
              broadcast2TimeStart  + ", "  +
              broadcast2TimeEnd    + ", "  + 
              broadcast3Channel    + ", "  +
              broadcast3TimeStart  + ", "  +
              broadcast3TimeEnd    + ")" );

        // Define values to store in the database
        ContentValues values = new ContentValues();
        // Keys must match the names in allColumns; _id is not supplied, so its value comes from
        // the table, and insert returns the new row id.
        values.put("series",                raceSeries          );
        values.put("circuit",               circuit             );
        values.put("circuit_info",          circuitInfo         );
        values.put("country",               country             );
        values.put("race_date",             raceDate            );
        values.put("race_time",             raceTime            );
        values.put("broadcast1_channel",    broadcast1Channel   );
        values.put("broadcast1_time_start", broadcast1TimeStart );
        values.put("broadcast1_time_end",   broadcast1TimeEnd   );
        values.put("broadcast2_channel",    broadcast2Channel   );
        values.put("broadcast2_time_start", broadcast2TimeStart );
        values.put("broadcast2_time_end",   broadcast2TimeEnd   );
        values.put("broadcast3_channel",    broadcast3Channel   );
        values.put("broadcast3_time_start", broadcast3TimeStart );
        values.put("broadcast3_time_end",   broadcast3TimeEnd   );

        // Create database entry with computed values
        long insertId = database.insert("races", null, values);

        Log.d(DBG_TAG, "#@ > database.insert (in values)   : " + values );
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and the query below
        // would then match no row.
        Log.d(DBG_TAG, "#@ > database.insert (out insertId): " + insertId );

        // Read out the newly added database entry
        Cursor cursor = database.query("races",
                                       allColumns, "_id = " + insertId, 
                                       null, null, null, null);

        // Set cursor to newly added entry
        cursor.moveToFirst();

        // Get newly added entry
        RaceItem newRaceItem = cursorToRace(cursor);
        // The RaceItem is fully built from the row before the cursor is closed, so closing here
        // loses no data.
        cursor.close();

        // Because the row is read back, the caller gets the id the database assigned, e.g. 7 if
        // insert returned 7.
        return newRaceItem;
    }

    // Recreate list of all races from database and return it
    public ArrayList<RaceItem> getAllRacesFromDatabase() 
    {
        Log.d(DBG_TAG, "#@ Entering getAllRacesFromDatabase");
        ArrayList<RaceItem> raceList;
        raceList = new ArrayList<RaceItem>();

        // Read out all database entries
        Cursor cursor = database.query("races",
                                       allColumns, null, null, null, null, null);

        // Set cursor to first dataset and move through all datasets to add them to the list
        cursor.moveToFirst();
        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        while (!cursor.isAfterLast()) {
            // Get one race out of cursor and add it  to our race list
            RaceItem raceItem = cursorToRace(cursor);
            raceList.add(raceItem);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        // The query has no ORDER BY, so the list follows whatever row order SQLite returns.
        return raceList;
    }

    // Get one race item entry by given cursor
    private RaceItem cursorToRace(Cursor cursor) 
    {
        Log.d(DBG_TAG, "#@ Entering cursorToRace");

        // Define local RaceItem item
        RaceItem raceItem = new RaceItem( 0L, "<>", "<>", "<>", "<>", "<>", "<>", "<>",
                                          "<>", "<>", "<>", "<>", "<>", "<>", "<>", "<>" );

        // Fill it with cursor contents
        long   cursorId                     = cursor.getLong(0);
        // These locals only feed the debug log below; the setters read the same columns from the
        // cursor again.
        String cursorSeries                 = cursor.getString(1);
        String cursorCircuit                = cursor.getString(2);
        String cursorCircuitInfo            = cursor.getString(3);
        String cursorCountry                = cursor.getString(4);
        Log.d(DBG_TAG, "#@ > cursorId: "     + cursorId);
        Log.d(DBG_TAG, "#@ > cursorSeries: " + cursorSeries);
        Log.d(DBG_TAG, "#@ > cursorCircuit: " + cursorCircuit);
        Log.d(DBG_TAG, "#@ > cursorCircuitInfo: " + cursorCircuitInfo);
        Log.d(DBG_TAG, "#@ > cursorCountry: " + cursorCountry);
        // Indices 0 to 15 follow the order of allColumns, so adding or reordering a column there
        // means changing these indices too; each placeholder given to the constructor above gets a
        // cursor value here.
        raceItem.setId                      ( cursor.getLong(0)  );
        raceItem.setSeries                  ( cursor.getString(1));
        raceItem.setCircuit                 ( cursor.getString(2));
        raceItem.setCircuitInfo             ( cursor.getString(3));
        raceItem.setCountry                 ( cursor.getString(4));
        raceItem.setRaceDate                ( cursor.getString(5));
        raceItem.setRaceTime                ( cursor.getString(6));
        raceItem.setBroadcast1Channel       ( cursor.getString(7));
        raceItem.setBroadcast1TimeStart     ( cursor.getString(8));
        raceItem.setBroadcast1TimeEnd       ( cursor.getString(9));
        raceItem.setBroadcast2Channel       ( cursor.getString(10));
        raceItem.setBroadcast2TimeStart     ( cursor.getString(11));
        raceItem.setBroadcast2TimeEnd       ( cursor.getString(12));
        raceItem.setBroadcast3Channel       ( cursor.getString(13));
        raceItem.setBroadcast3TimeStart     ( cursor.getString(14));
        raceItem.setBroadcast3TimeEnd       ( cursor.getString(15));

        return raceItem;
    }

} // End of RacesDataSource class
