/*
 * Shows one race in full from the string extras of the intent that started it, each keyed by the
 * matching MySQLiteHelper column name. onCreate reads the fifteen extras, then fills the series
 * icon, a series and circuit line that can hold a map link, country text and flag, the start as a
 * formatted date, the time left, and three broadcast rows. Icon and text lookups, the countdown
 * and broadcast time conversion are delegated to static methods of MainActivity. setBroadcastInfo
 * handles one broadcast row at a time and decides by markers in the channel string whether that
 * row is hidden, greyed, a TV slot or a web link.
 */
package com.solrara.carracingontv;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class RaceDetailsActivity extends Activity {

    private static final String DBG_TAG = "RaceDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_details);

        // set title text for detail view ActionBar (without app name)
        String titleDetail = getResources().getString(R.string.title_detail);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(titleDetail);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent); // get rid of home as up button (= app icon)

        // The "<>" placeholders stay only if there is no intent; otherwise every value is replaced
        // by its extra, looked up by the column name.
        String series = "<>";
        String circuit = "<>";
        String circuit_info = "<>";
        String country = "<>";
        String race_date = "<>";
        String race_time = "<>";
        String broadcast1_channel = "<>";
        String broadcast1_time_start = "<>";
        String broadcast1_time_end = "<>";
        String broadcast2_channel = "<>";
        String broadcast2_time_start = "<>";
        String broadcast2_time_end = "<>";
        String broadcast3_channel = "<>";
        String broadcast3_time_start = "<>";
        String broadcast3_time_end = "<>";

        Intent receivedIntent = this.getIntent();

        if (receivedIntent != null) {
            series = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_SERIES);
            circuit = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_CIRCUIT);
            circuit_info = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_CIRCUIT_INFO);
            country = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_COUNTRY);
            race_date = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_RACE_DATE);
            race_time = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_RACE_TIME);
            broadcast1_channel = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST1_CHANNEL);
            broadcast1_time_start = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST1_TIME_START);
            broadcast1_time_end = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST1_TIME_END);
            broadcast2_channel = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST2_CHANNEL);
            broadcast2_time_start = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST2_TIME_START);
            broadcast2_time_end = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST2_TIME_END);
            broadcast3_channel = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST3_CHANNEL);
            broadcast3_time_start = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST3_TIME_START);
            broadcast3_time_end = receivedIntent.getStringExtra(MySQLiteHelper.COLUMN_BROADCAST3_TIME_END);
        }

        // series image & resource ID
        ImageView imageViewSeries = (ImageView) findViewById(R.id.series_icon);
        // The icon is looked up by the full series string, before any "Other" prefix is cut below,
        // so icons for such series are keyed on the prefixed name.
        int resId = MainActivity.getImageViewSeries(series);
        Log.d(DBG_TAG, "# resId (" + series + "): " + resId);
        imageViewSeries.setImageResource(resId);

        // series- and circuit text (incl. URL)
        if (series.startsWith("Other")) {
            Log.d(DBG_TAG, "#& Other series");
            series = series.substring(6);
        }
        String series_circuit = series + " " + circuit;
        TextView seriesCircuitView = (TextView) findViewById(R.id.series_circuit);
        // A circuit_info starting with "-" means no location, and the circuit stays plain text.
        // Otherwise the circuit name becomes the text of an anchor pointing at geo:0,0?q= followed
        // by circuit_info, and LinkMovementMethod makes that anchor tappable so a maps app can
        // open it.
        if (!circuit_info.startsWith("-")) {
            seriesCircuitView.setMovementMethod(LinkMovementMethod.getInstance());
            seriesCircuitView.setLinkTextColor(getResources().getColorStateList(R.drawable.url_text_color));
            series_circuit = series + " <a href=\"geo:0,0?q=" + circuit_info + "\">" + circuit + "</a>";
        }
        Log.d(DBG_TAG, "# series_circuit (incl/excl URL): " + series_circuit);
        // Html.fromHtml turns the anchor into a clickable span; without an anchor the joined text
        // is shown as is.
        seriesCircuitView.setText(Html.fromHtml(series_circuit));

        // country text & image with string/resource ID
        TextView countryDetailsView = (TextView) findViewById(R.id.country_details);
        String languageString = MainActivity.getTextViewCountry(country);
        Log.d(DBG_TAG, "# languageString (" + country + "): " + languageString);
        countryDetailsView.setText(languageString);
        ImageView imageViewCountry = (ImageView) findViewById(R.id.country_icon);
        resId = MainActivity.getImageViewCountry(country);
        Log.d(DBG_TAG, "# resId Image (" + country + "): " + resId);
        imageViewCountry.setImageResource(resId);

        // date/time as CAL_DATE
        TextView raceDateTimeView = (TextView) findViewById(R.id.race_date_time);
        String race_date_str = race_date + " / " + race_time;
        // The stored date is day-month-year with hyphens and the time is 24-hour, parsed together
        // after joining them with a space; the output adds weekday and month abbreviations in the
        // device's default locale. If parsing fails, the raw "date / time" string built above is
        // shown instead.
        try {
            // SimpleDateFormat uses the device's default time zone for both parsing and
            // formatting, so the shown clock time equals the stored one; the CET suffix added
            // below is a literal label, not a conversion.
            SimpleDateFormat sdf_in = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            SimpleDateFormat sdf_out = new SimpleDateFormat("EEE d MMM yyyy / HH:mm");
            Date cal_race_date = sdf_in.parse(race_date + " " + race_time);
            race_date_str = sdf_out.format(cal_race_date);
            Log.d(DBG_TAG,"# cal_race_date: " + cal_race_date);
            Log.d(DBG_TAG,"# cal_race_date_str: " + race_date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        raceDateTimeView.setText(race_date_str + "  CET");

        // days, hours minutes left until start
        String[] time_left_string_array = MainActivity.getTextViewTimeLeft(race_date, race_time);
        // Elements 1 to 3 are taken as days, hours and minutes; element 0 is not shown on this
        // screen, so the array must hold at least four entries.
        Log.d(DBG_TAG, "#& time_left_string_array: " + Arrays.toString(time_left_string_array));
        ((TextView) findViewById(R.id.time_left_days)).setText(time_left_string_array[1]);
        ((TextView) findViewById(R.id.time_left_hrs)).setText(time_left_string_array[2]);
        ((TextView) findViewById(R.id.time_left_min)).setText(time_left_string_array[3]);

        // broadcast channel and time
        setBroadcastInfo(broadcast1_channel, broadcast1_time_start, broadcast1_time_end,
                (TextView) findViewById(R.id.broadcast1_channel), (TextView) findViewById(R.id.broadcast1_time),
                (ImageView) findViewById(R.id.broadcast1_icon));
        // Slots two and three are handled like the first, each with its own three views, so hiding
        // or greying one slot leaves the others as they are.
        setBroadcastInfo(broadcast2_channel, broadcast2_time_start, broadcast2_time_end,
                (TextView) findViewById(R.id.broadcast2_channel), (TextView) findViewById(R.id.broadcast2_time),
                (ImageView) findViewById(R.id.broadcast2_icon));
        setBroadcastInfo(broadcast3_channel, broadcast3_time_start, broadcast3_time_end,
                (TextView) findViewById(R.id.broadcast3_channel), (TextView) findViewById(R.id.broadcast3_time),
                (ImageView) findViewById(R.id.broadcast3_icon));

    }

    /**
     * Fills one broadcast row from its channel string. A leading "-" hides the row's three views,
     * and a leading "#" greys them and keeps web text unlinked. Channels starting with Internet or
     * Timing show fixed resource text linked to the URL held in the start-time field; any other
     * channel shows its name, a converted time range and its channel icon.
     */
    private void setBroadcastInfo(String broadcast_channel, String broadcast_time_start, String broadcast_time_end,
                                  TextView textViewChannel, TextView textViewTime, ImageView imageViewChannel) {
        // start time without an "Rx" prefix, once stripped below
        String broadcast_time_start_left = broadcast_time_start;
        // check whether broadcasting info is undefined (= "-" / N.A.) or not yet available (= "#"); then set to grey
        if (broadcast_channel.startsWith("-")) {
            Log.d(DBG_TAG, "#& broadcast NA");
            // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
            textViewChannel.setVisibility(View.GONE);
            textViewTime.setVisibility(View.GONE);
            imageViewChannel.setVisibility(View.GONE);
        } else if (broadcast_channel.startsWith("#")) {
            Log.d(DBG_TAG, "#& broadcast TBD");
            textViewChannel.setTextColor(Color.LTGRAY);
            textViewTime.setTextColor(Color.LTGRAY);
            // Alpha runs from 0 to 255, so 127 is about half opacity.
            imageViewChannel.setImageAlpha(127); // sets the opacity level
        }
        // check and set broadcast channel and time info
        if ((!broadcast_channel.startsWith("-")) & (!broadcast_channel.startsWith("Internet")) & (!broadcast_channel.startsWith("#Internet")) & (!broadcast_channel.startsWith("Timing")) | (broadcast_channel.startsWith("#Timing"))) {
            String broadcast_channel_shortname;
            if (broadcast_channel.startsWith("#")) {
                // The "#" marker is dropped before display and icon lookup, so "#X" and "X"
                // resolve to the same icon.
                broadcast_channel_shortname = broadcast_channel.substring(1);
            } else {
                broadcast_channel_shortname = broadcast_channel;
            }
            // Any channel name beginning with ARD-SAT.1 is shown as SAT.1 and uses the SAT.1 icon.
            if (broadcast_channel_shortname.startsWith("ARD-SAT.1")) {
                broadcast_channel_shortname = "SAT.1";
            }
            textViewChannel.setText(broadcast_channel_shortname);
            String broadcast_prefix = "";
            // A start time beginning with R carries a two-character tag, one separator and then
            // the time; for example "R1 14:00" gives the prefix "R1: " and leaves "14:00" for
            // conversion.
            if (broadcast_time_start_left.startsWith("R")) {
                Log.d(DBG_TAG, "#& Rx prefix");
                broadcast_prefix = broadcast_time_start_left.substring(0, 2) + ": ";
                broadcast_time_start_left = broadcast_time_start_left.substring(3);
            }
            // Both ends go through MainActivity's conversion before being joined as prefix, start,
            // a dash, end and the CET label.
            String converted_broadcast_time_start = MainActivity.convertBroadcastTimeDatePrefix(broadcast_time_start_left);
            String converted_broadcast_time_end = MainActivity.convertBroadcastTimeDatePrefix(broadcast_time_end);
            Log.d(DBG_TAG, "# converted_broadcast_time_start (" + broadcast_time_start_left + "): " + converted_broadcast_time_start);
            Log.d(DBG_TAG, "# converted_broadcast_time_end (" + broadcast_time_end + "): " + converted_broadcast_time_end);
            String broadcast_time =  broadcast_prefix + converted_broadcast_time_start + " - " + converted_broadcast_time_end
                    + " CET";
            textViewTime.setText(broadcast_time);

            // The icon is looked up by the short name, after the "#" and ARD-SAT.1 rewrites above.
            int resId = MainActivity.getImageViewBroadcastChannel(broadcast_channel_shortname);
            Log.d(DBG_TAG, "# resId (" + broadcast_channel_shortname + "): " + resId);
            imageViewChannel.setImageResource(resId);
        }
        // check and set Internet stream broadcast channel and time info
        if ((!broadcast_channel.startsWith("-")) & (broadcast_channel.startsWith("Internet") | (broadcast_channel.startsWith("#Internet")))) {
            Log.d(DBG_TAG, "#& Internet stream broadcast");
            String broadcast_channel_shortname;
            if (broadcast_channel.startsWith("#")) {
                broadcast_channel_shortname = broadcast_channel.substring(1);
            } else {
                broadcast_channel_shortname = broadcast_channel;
            }
            textViewChannel.setText(broadcast_channel_shortname);

            // Only streams without the "#" marker get link handling and link colour; a "#" row
            // keeps plain grey text.
            if (!broadcast_channel.startsWith("#")) {
                textViewTime.setMovementMethod(LinkMovementMethod.getInstance());
                textViewTime.setLinkTextColor(getResources().getColorStateList(R.drawable.url_text_color));
            }

            String internetStrStart = getResources().getString(R.string.internet_stream_start);
            String internetStrEnd = getResources().getString(R.string.internet_stream_end);
            String internetStr = internetStrStart + " " + internetStrEnd;
            if (!broadcast_channel.startsWith("#")) {
                // For an Internet channel the start-time field holds the stream URL, which becomes
                // the target of a link around the end text; with "#" the two resource strings are
                // simply joined by a space.
                internetStr = internetStrStart + " " + "<a href=\"" + broadcast_time_start + "\">" + internetStrEnd + "</a>";
            }
            Log.d(DBG_TAG, "# internetStr: " + internetStr);
            Log.d(DBG_TAG, "# > internetStrStart: " + internetStrStart);
            Log.d(DBG_TAG, "# > internetStrEnd: " + internetStrEnd);
            Log.d(DBG_TAG, "# > broadcast_time_start (=> URL): " + broadcast_time_start);
            textViewTime.setText(Html.fromHtml(internetStr));

            int resId = MainActivity.getImageViewBroadcastChannel(broadcast_channel_shortname);
            Log.d(DBG_TAG, "# resId (" + broadcast_channel_shortname + "): " + resId);
            imageViewChannel.setImageResource(resId);

        }
        // check and set Internet Live timing info
        if ((!broadcast_channel.startsWith("-")) & (broadcast_channel.startsWith("Timing") | (broadcast_channel.startsWith("#Timing")))) {
            Log.d(DBG_TAG, "#& Live timing");
            String broadcast_channel_shortname;
            if (broadcast_channel.startsWith("#")) {
                broadcast_channel_shortname = broadcast_channel.substring(1);
            } else {
                broadcast_channel_shortname = broadcast_channel;
            }
            textViewChannel.setText(broadcast_channel_shortname);

            if (!broadcast_channel.startsWith("#")) {
                textViewTime.setMovementMethod(LinkMovementMethod.getInstance());
                textViewTime.setLinkTextColor(getResources().getColorStateList(R.drawable.url_text_color));
            }

            String internetTimingStrStart = getResources().getString(R.string.internet_timing_start);
            String internetTimingStrEnd = getResources().getString(R.string.internet_timing_end);
            String internetTiming = internetTimingStrStart + " " + internetTimingStrEnd;
            if (!broadcast_channel.startsWith("#")) {
                // When a link is built here, broadcast_time_start_left still equals the start
                // field, which holds the timing page URL, because a plain Timing channel skips the
                // TV block that strips R prefixes.
                internetTiming = internetTimingStrStart + " " + "<a href=\"" + broadcast_time_start_left + "\">" + internetTimingStrEnd + "</a>";
            }
            Log.d(DBG_TAG, "# internetTiming: " + internetTiming);
            Log.d(DBG_TAG, "# > internetTimingStart: " + internetTimingStrStart);
            Log.d(DBG_TAG, "# > internetTimingEnd: " + internetTimingStrEnd);
            Log.d(DBG_TAG, "# > broadcast_time_start (=> URL): " + broadcast_time_start_left);
            textViewTime.setText(Html.fromHtml(internetTiming));

            int resId = MainActivity.getImageViewBroadcastChannel(broadcast_channel_shortname);
            Log.d(DBG_TAG, "# resId (" + broadcast_channel_shortname + "): " + resId);
            imageViewChannel.setImageResource(resId);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty options menu.
        return true;
    }

}
