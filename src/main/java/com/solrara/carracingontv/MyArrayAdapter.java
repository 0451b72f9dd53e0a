/*
 * Builds one race_row view for each RaceItem in a list. getView reuses or inflates the row, then
 * sets the series and country icons through MainActivity's static lookups. It writes series plus
 * circuit and date/time text, and adds a time-left text for positions 0 to 4. Rows are recycled,
 * and a ViewHolder kept in each row's tag means child views are looked up only when a row is
 * inflated.
 */
package com.solrara.carracingontv;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class MyArrayAdapter extends ArrayAdapter<RaceItem>
{
    
    // this class will create race_row
    
    // row debug
    private static final String DBG_TAG = "MyArrayAdapter";
    
    // row specific
    private Context context;
    /**
     * The same list handed to super; getView reads rows from this reference by position.
     */
    private ArrayList<RaceItem> objects;
    private LayoutInflater inflater;

    
    public MyArrayAdapter(Context context_in, ArrayList<RaceItem> objects_in)
    {
        super(context_in, R.layout.race_row, objects_in);
        
        this.context = context_in;
        this.objects = objects_in;

        this.inflater =
                (LayoutInflater) context
                .getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convert_view, ViewGroup parent)
    {
        View row_view = convert_view;

        Log.d(DBG_TAG, "#& ** Entering getView(" + position + ", " + convert_view + ")");
        
        ViewHolder holder;
        
        // A null convert_view means there is no row to reuse. A new row is inflated using parent
        // for its layout params, with attach set to false so the list attaches it itself, and its
        // child views are cached in the tag.
        if (convert_view == null)
        {
            // create a new row view
            row_view = inflater.inflate(R.layout.race_row, parent, false);

            holder = new ViewHolder();
            holder.textView_series_circuit = (TextView) row_view.findViewById(R.id.series_circuit);            
            holder.textView_date_time = (TextView) row_view.findViewById(R.id.date_time);
            holder.textView_time_left = (TextView) row_view.findViewById(R.id.time_left);            
            holder.imageView_series = (ImageView) row_view.findViewById(R.id.series_icon);
            holder.imageView_country = (ImageView) row_view.findViewById(R.id.country_icon);
            
            row_view.setTag(holder);
            
        }
        else
        {
            // A recycled view must be one this adapter inflated, since only those carry a
            // ViewHolder tag.
            holder = (ViewHolder) convert_view.getTag();
        }

        Log.d(DBG_TAG, "#& holder: " + holder);
        Log.d(DBG_TAG, "#& holder.textView_series_circuit: " + holder.textView_series_circuit);
        Log.d(DBG_TAG, "#& holder.textView_date_time: " + holder.textView_date_time);
        Log.d(DBG_TAG, "#& holder.textView_time_left: " + holder.textView_time_left);
        Log.d(DBG_TAG, "#& holder.imageView_series: " + holder.imageView_series);
        Log.d(DBG_TAG, "#& holder.imageView_country: " + holder.imageView_country);

        
        // get row elements
        RaceItem object = objects.get(position);

        // debug cross-check
        Log.d(DBG_TAG, "#& pos[" + position + "]: " + object);
        
        String series = object.series;
        String circuit = object.circuit;
        String country = object.country;
        String race_date = object.race_date;
        String race_time = object.race_time;


        // set image for series
        int resId_series = MainActivity.getImageViewSeries(series);
        Log.d(DBG_TAG, "#& resId (" + series + "): " + resId_series);
        // The icon lookup gets the full series name, before the "Other" prefix is cut off below.
        holder.imageView_series.setImageResource(resId_series);

    
        // display race name, without the "Other " prefix
        if (series.startsWith("Other"))
        {
            Log.d(DBG_TAG, "#& Other series");
            // substring(6) drops "Other" and the character after it, so "Other GT" becomes "GT". A
            // series starting with "Other" must therefore have at least six characters.
            series = series.substring(6);
        }
        holder.textView_series_circuit.setText(series + " " + circuit);

        
        // display race date and time
        holder.textView_date_time.setText(race_date + " / " + race_time);


        // set image for country
        int resId_country = MainActivity.getImageViewCountry(country);
        Log.d(DBG_TAG, "#& resId (" + country + "): " + resId_country);

        // set image
        holder.imageView_country.setImageResource(resId_country);

        
        // show time left only for the first five races in the list
        holder.textView_time_left.setVisibility(View.GONE);
        // The text is hidden first because recycled rows keep their old state. A row that showed a
        // time left at position 2 and is reused at position 10 would otherwise still show it.
        // Positions 0 to 4 are the first five rows, and only element 0 of the returned array is
        // displayed.
        if (position <= 4)
        {
            Log.d(DBG_TAG, "#& pos[" + position + "] is shown (1st races in list): " + object);
            String[] time_left_string_array = MainActivity.getTextViewTimeLeft(race_date, race_time);
            Log.d(DBG_TAG, "#& time_left_string_array: " + Arrays.toString(time_left_string_array));
            
            holder.textView_time_left.setVisibility(View.VISIBLE);
            holder.textView_time_left.setText(time_left_string_array[0]);
        }

        
        return row_view;
        
    }


    /**
     * Holds the five child views of one row, found once when the row is inflated and reused on
     * every later getView for that row.
     */
    private static class ViewHolder
    {
        public TextView textView_series_circuit;
        public TextView textView_date_time;
        public TextView textView_time_left;
        public ImageView imageView_series;
        public ImageView imageView_country;
    }
    
    
}
