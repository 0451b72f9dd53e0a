/*
 * Turns a flat list of strings into race records. addItem appends tag names and text values in
 * document order. parseItemList walks that list and turns each block that opens with "race" into
 * one RaceItem, which it appends to race_list. The other methods read race_list to log it or to
 * build display strings. So all addItem calls must come before parseItemList, and those readers
 * see nothing until it has run. This class never clears either list, so its state only grows.
 */
package com.solrara.carracingontv;

import android.util.Log;

import java.util.ArrayList;

public class DatabaseItems
{
    private static final String DBG_TAG = "DatabaseItems";

    // store XML database entries in ArrayList
    ArrayList<String> item_list = new ArrayList<String>();

    // store contents in RaceItem array
    ArrayList<RaceItem> race_list = new ArrayList<RaceItem>();


    /**
     * Returns the race_list field itself, so anything the caller adds or removes changes this
     * object's list too, and later parseItemList calls add to the list the caller already holds.
     */
    public ArrayList<RaceItem> getRaceList()
    {
        return race_list;
    }

    /**
     * Takes entries in arrival order with no checks. parseItemList matches purely by position, so
     * the order of these calls decides which value lands in which field.
     */
    public void addItem(String item)
    {
        // add item to item list
        item_list.add(item);
    }

    /**
     * Expects each record as "race" followed by fifteen name/value pairs in fixed order, series
     * first and broadcast3_time_end last, so a full record spans 31 entries. For example ["race",
     * "series", "S", "circuit", "C", ...] gives series "S" and circuit "C". The index i is
     * advanced inside the block with ++i, so the for loop's own i++ then lands on the entry after
     * the last value read. A list that ends inside a record makes get throw
     * IndexOutOfBoundsException, which this method does not catch.
     */
    public void parseItemList()
    {
        // fetch the data from the XML lists to ArrayList<RaceItem>

        String item = new String();

        // XML field contents
        String series = new String("<>");
        // Every field starts as "<>" and is declared outside the loop, so a field whose name does
        // not match keeps the previous race's value, or "<>" in the first race.
        String circuit = new String("<>");
        String circuit_info = new String("<>");
        String country = new String("<>");
        String race_date = new String("<>");
        String race_time = new String("<>");
        String broadcast1_channel = new String("<>");
        String broadcast1_time_start = new String("<>");
        String broadcast1_time_end = new String("<>");
        String broadcast2_channel = new String("<>");
        String broadcast2_time_start = new String("<>");
        String broadcast2_time_end = new String("<>");
        String broadcast3_channel = new String("<>");
        String broadcast3_time_start = new String("<>");
        // Fifteen values, in the same order they are passed to the RaceItem constructor below.
        String broadcast3_time_end = new String("<>");

        
        // search for keywords in item_list and store contents
        for (int i=0; i<item_list.size(); i++)
        {
            item = item_list.get(i);
            Log.d(DBG_TAG, "#>[" + i + "] " + item);
            
            // An entry that is not "race" at a record start is only logged and skipped, one entry
            // per pass. Stray entries between records, such as whitespace text or an enclosing tag
            // name, cost one error line each but do not stop the scan.
            if (item.equals("race"))
            {
                // series
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                // Each block reads two entries: the first ++i must be the expected field name and
                // the second ++i is its value; on a mismatch only the first has been consumed.
                if (item.equals("series"))
                {
                    item = item_list.get(++i);
                    series = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    // Because a mismatch consumes only one entry, the next block reads one step
                    // early. Trace with series missing, "race", "circuit", "C", "circuit_info",
                    // ...: the series check reads "circuit" and fails, and the circuit check reads
                    // "C" and fails. The circuit_info check then reads "circuit_info" and the
                    // blocks are back in step, with series and circuit both kept from earlier.
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (series): " + item);
                }
                
                // circuit
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("circuit"))
                {
                    item = item_list.get(++i);
                    circuit = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (circuit): " + item);
                }
                
                // circuit_info
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("circuit_info"))
                {
                    item = item_list.get(++i);
                    circuit_info = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (circuit_info): " + item);
                }
                
                // country
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("country"))
                {
                    item = item_list.get(++i);
                    country = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (country): " + item);
                }
                
                // race_date
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("race_date"))
                {
                    item = item_list.get(++i);
                    race_date = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (race_date): " + item);
                }

                // race_time
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("race_time"))
                {
                    item = item_list.get(++i);
                    race_time = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (race_time): " + item);
                }

                // broadcast1_channel
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast1_channel"))
                {
                    item = item_list.get(++i);
                    broadcast1_channel = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast1_channel): " + item);
                }

                // broadcast1_time_start
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast1_time_start"))
                {
                    item = item_list.get(++i);
                    broadcast1_time_start = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast1_time_start): " + item);
                }

                // broadcast1_time_end
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast1_time_end"))
                {
                    item = item_list.get(++i);
                    broadcast1_time_end = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast1_time_end): " + item);
                }

                // broadcast2_channel
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast2_channel"))
                {
                    item = item_list.get(++i);
                    broadcast2_channel = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast2_channel): " + item);
                }

                // broadcast2_time_start
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast2_time_start"))
                {
                    item = item_list.get(++i);
                    broadcast2_time_start = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast2_time_start): " + item);
                }

                // broadcast2_time_end
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast2_time_end"))
                {
                    item = item_list.get(++i);
                    broadcast2_time_end = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast2_time_end): " + item);
                }

                // broadcast3_channel
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast3_channel"))
                {
                    item = item_list.get(++i);
                    broadcast3_channel = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast3_channel): " + item);
                }

                // broadcast3_time_start
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast3_time_start"))
                {
                    item = item_list.get(++i);
                    broadcast3_time_start = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast3_time_start): " + item);
                }

                // broadcast3_time_end
                item = item_list.get(++i);
                Log.d(DBG_TAG, "#*[" + i + "] " + item);
                if (item.equals("broadcast3_time_end"))
                {
                    item = item_list.get(++i);
                    broadcast3_time_end = item;
                    Log.d(DBG_TAG, "#*[" + i + "] " + item);
                }
                else
                {
                    Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (broadcast3_time_end): " + item);
                }


                // add one row to race_list
                RaceItem race_item = new RaceItem(0L,
                        series, circuit, circuit_info,
                        country,
                        race_date, race_time,
                        broadcast1_channel, broadcast1_time_start, broadcast1_time_end,
                        broadcast2_channel, broadcast2_time_start, broadcast2_time_end,
                        broadcast3_channel, broadcast3_time_start, broadcast3_time_end);
                
                // Only appended to, never cleared, and item_list is kept too, so a second
                // parseItemList call adds every race again.
                race_list.add(race_item);
                Log.d(DBG_TAG, "#* added " + race_item + " to race_list");
            }
            else
            {
                Log.e(DBG_TAG, "#![" + i + "] ERROR: XML syntax error (race): " + item);
            }

        }

        Log.d(DBG_TAG, "#");
        
    }


    /**
     * Debug aid only: it logs each RaceItem and then its fifteen fields, one line each, tagged
     * with the list index, and it changes no state.
     */
    public void printRaceList()
    {
        // print contents of race_list
        
        RaceItem item;
        
        // print each RaceItem for debug
        for (int i=0; i<race_list.size(); i++)
        {
            item = race_list.get(i);
            Log.d(DBG_TAG, "#*[" + i + "] " + item);

            Log.d(DBG_TAG, "#*[" + i + "] > " + item.series);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.circuit);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.circuit_info);

            Log.d(DBG_TAG, "#*[" + i + "] > " + item.country);

            Log.d(DBG_TAG, "#*[" + i + "] > " + item.race_date);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.race_time);

            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast1_channel);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast1_time_start);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast1_time_end);

            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast2_channel);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast2_time_start);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast2_time_end);

            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast3_channel);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast3_time_start);
            Log.d(DBG_TAG, "#*[" + i + "] > " + item.broadcast3_time_end);
        }
        
        Log.d(DBG_TAG, "#");
        
    }


    /**
     * Builds five lines per race, each prefixed with "[i]": the item's simple class name, then
     * series, circuit, race_date and race_time. The other fields are left out. An empty race_list
     * gives an empty string.
     */
    public String getRaceListOneString()
    {
        // returns concat string from race_list
        
        String string = new String();
        RaceItem item;
        
        for (int i=0; i<race_list.size(); i++)
        {
            item = race_list.get(i);
            string = string + "[" + i + "] " + item.getClass().getSimpleName() + "\n";
            string = string + "[" + i + "] > " + item.series + "\n";
            string = string + "[" + i + "] > " + item.circuit + "\n";
            string = string + "[" + i + "] > " + item.race_date + "\n";
            string = string + "[" + i + "] > " + item.race_time + "\n";
        }
        
        return string;
        
    }


    /**
     * Makes one display string per race, in race_list order: series, a space, circuit, a newline,
     * then race_date, with race_time left out. Series "S" with circuit "C" and date "D" gives "S
     * C\nD". An empty race_list gives an empty list.
     */
    public ArrayList<String> getRaceListStringArray()
    {
        // return list from race_list
        
        String string = new String();
        ArrayList<String> string_list = new ArrayList<String>();
        
        RaceItem item;
        
        for (int i=0; i<race_list.size(); i++)
        {
            item = race_list.get(i);
            // Assigned fresh on each pass, so no text carries over from the previous race.
            string = item.series + " " + item.circuit + "\n";
            string = string + item.race_date;
            string_list.add(string);
        }

        return string_list;

        
    }

    
}
