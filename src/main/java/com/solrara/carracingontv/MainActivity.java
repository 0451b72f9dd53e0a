/*
 * Runs the main screen: it holds a list of races, filters it by the series enabled in the shared
 * preferences and shows the result in a ListView. Race data reaches it through the handler, either
 * as a finished XML parse from the HTTP runnable or, when the connection fails, from the SQL
 * database, and both paths end in updateRaceList. The full list is written back to the database in
 * onStop, so a later start without a connection has data. Static helpers turn country, series and
 * channel strings into localized text and drawables and compute the time left to a race; they read
 * the static mResources set in onCreate.
 */
package com.solrara.carracingontv;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends Activity {
    private static final String DBG_TAG = "MainActivity";

    /**
     * Request code for the settings screen; onActivityResult matches on it to know the return came
     * from UserSettingActivity.
     */
    private static final int RESULT_SETTINGS = 1;

    /**
     * Static so the static helper methods can reach strings and drawables; it is null until the
     * first onCreate, so those helpers must not run before an instance has been created.
     */
    public static Resources mResources;

    /**
     * Adapter over race_list; it has to be told with notifyDataSetChanged each time race_list is
     * changed.
     */
    MyArrayAdapter adapter;
    /**
     * Every race known to the activity, unfiltered: filled from the parser result or from the
     * database, filtered into race_list, and written to the database in onStop.
     */
    ArrayList<RaceItem> race_list_dbb = new ArrayList<>();
    /**
     * Filtered list handed to the adapter; updateRaceList clears and refills this same object
     * rather than assigning a new one, so the adapter keeps seeing the current contents.
     */
    ArrayList<RaceItem> race_list = new ArrayList<>();

    /**
     * Opened in onCreate and onResume and closed in onStop; both storeRaceListInDatabase and
     * retrieveRaceListfromDatabase need it open.
     */
    private RacesDataSource datasource;

    /**
     * Created in onCreate with the handler; on XML_PARSE_DONE the handler reads the parsed races
     * from its dbb member.
     */
    HttpRequestRunnable request;

    // Intent extra keys for the RaceDetailsActivity
    public static final String KEY_SERIES = "series";
    public static final String KEY_CIRCUIT = "circuit";
    public static final String KEY_CIRCUIT_INFO = "circuit_info";
    public static final String KEY_RACE_DATE = "race_date";
    public static final String KEY_RACE_TIME = "race_time";
    public static final String KEY_COUNTRY = "country";
    /**
     * Up to three broadcasts per race are passed on, each as a channel plus start and end time
     * strings.
     */
    public static final String KEY_BROADCAST1_CHANNEL = "broadcast1_channel";
    public static final String KEY_BROADCAST1_TIME_START = "broadcast1_time_start";
    public static final String KEY_BROADCAST1_TIME_END = "broadcast1_time_end";
    public static final String KEY_BROADCAST2_CHANNEL = "broadcast2_channel";
    public static final String KEY_BROADCAST2_TIME_START = "broadcast2_time_start";
    public static final String KEY_BROADCAST2_TIME_END = "broadcast2_time_end";
    public static final String KEY_BROADCAST3_CHANNEL = "broadcast3_channel";
    public static final String KEY_BROADCAST3_TIME_START = "broadcast3_time_start";
    public static final String KEY_BROADCAST3_TIME_END = "broadcast3_time_end";

    /**
     * Built during construction of the activity on the main thread, so its messages run on the UI
     * thread, where race_list and the adapter may be changed. Each message carries a Bundle whose
     * MY_KEY string selects one of the cases below.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d(DBG_TAG, "# Entering handleMessage()");
            String key = msg.getData().getString("MY_KEY");
            Log.d(DBG_TAG, "# msg received with key: " + key);

            if (key.equals("XML_PARSE_DONE")) {
                // The XML file has been processed, the results are now available in "race_list_dbb"
                race_list_dbb = request.dbb.getRaceList();

                // The filter is rerun with the preferences as they are now, each time a new list
                // arrives.
                ArrayList<String> user_settings_list = getUserSettings();
                Log.d(DBG_TAG, "# user_settings_list(1): " + user_settings_list);
                updateRaceList(user_settings_list);

            } else if (key.equals("HTTP_CONNECTED")) {
                // The HTTP request was successful, nothing to do here

            } else if (key.equals("HTTP_NOT_CONNECTED")) {
                // The HTTP request was NOT successful, the database will be accessed to get the data

                datasource.open();
                // open() is called just before this read because onStop closes the source. The
                // read replaces whatever race_list_dbb held; an empty table gives an empty list.
                race_list_dbb = retrieveRaceListfromDatabase(); // Overwrite here the "race_list_dbb" content with SQL data

                Log.d(DBG_TAG, "#@ race_list_dbb size: " + race_list_dbb.size());

                // One of two toasts is shown depending on whether the database had rows; either
                // way the list is filtered afterwards, so an empty database just gives an empty
                // screen.
                if (race_list_dbb.size() > 0) {
                    String msg_str = getResources().getString(R.string.toast_http_not_connected);
                    Toast toast = Toast.makeText(getApplicationContext(), msg_str, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    String msg_str =
                            getResources().getString(R.string.toast_http_not_connected_no_sql_data);
                    Toast toast = Toast.makeText(getApplicationContext(), msg_str, Toast.LENGTH_LONG);
                    toast.show();
                }

                // Same filtering step as after a successful parse, now run over the database rows.
                ArrayList<String> user_settings_list = getUserSettings();
                Log.d(DBG_TAG, "# user_settings_list(1): " + user_settings_list);
                updateRaceList(user_settings_list);
                
            } else {
                // Unrecognised keys are only logged; the lists are not touched.
                Log.e(DBG_TAG, "# msg received with unknown key: " + key);
            }
        }
    };

    /**
     * Sets up the UI, the database source and the HTTP runnable; the list stays empty until the
     * handler delivers races.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(DBG_TAG, "#*! Entering onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Replace the title from the AndroidManifest file
        String title = getResources().getString(R.string.title_main);
        // Assumes the activity theme provides an action bar; getActionBar returns null otherwise.
        ActionBar actionbar = getActionBar();
        actionbar.setTitle(title);
        actionbar.setIcon(android.R.color.transparent);

        // Stored here, before the list is built, so the static helpers have resources by the time
        // anything calls them.
        mResources = getResources();

        // If there is a stored preference they are used, otherwise the default values
        PreferenceManager.setDefaultValues(this, R.layout.activity_settings, false);

        // With readAgain false, setDefaultValues above writes the XML defaults only when they have
        // never been applied, so later user choices are not reset.
        ListView listview = (ListView) this.findViewById(R.id.listview);

        // The adapter is given race_list itself, which is still empty at this point.
        adapter = new MyArrayAdapter(this, race_list);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(DBG_TAG, "# Entering onItemClick()");

                // The clicked row's RaceItem, one of the objects filtered into race_list.
                RaceItem race = (RaceItem) parent.getItemAtPosition(position);

                // Each field is copied into the intent under its KEY_ constant; a field not copied
                // here does not reach the details screen.
                Intent i = new Intent(getApplicationContext(), RaceDetailsActivity.class);

                i.putExtra(KEY_SERIES, race.series);
                i.putExtra(KEY_CIRCUIT, race.circuit);
                i.putExtra(KEY_CIRCUIT_INFO, race.circuit_info);
                i.putExtra(KEY_RACE_DATE, race.race_date);
                i.putExtra(KEY_RACE_TIME, race.race_time);
                i.putExtra(KEY_COUNTRY, race.country);
                i.putExtra(KEY_BROADCAST1_CHANNEL, race.broadcast1_channel);
                i.putExtra(KEY_BROADCAST1_TIME_START, race.broadcast1_time_start);
                i.putExtra(KEY_BROADCAST1_TIME_END, race.broadcast1_time_end);
                i.putExtra(KEY_BROADCAST2_CHANNEL, race.broadcast2_channel);
                i.putExtra(KEY_BROADCAST2_TIME_START, race.broadcast2_time_start);
                i.putExtra(KEY_BROADCAST2_TIME_END, race.broadcast2_time_end);
                i.putExtra(KEY_BROADCAST3_CHANNEL, race.broadcast3_channel);
                i.putExtra(KEY_BROADCAST3_TIME_START, race.broadcast3_time_start);
                i.putExtra(KEY_BROADCAST3_TIME_END, race.broadcast3_time_end);

                startActivity(i);
            }
        });

        // Instantiate the RaceDataSource for the database usage
        datasource = new RacesDataSource(this);
        // This is important in MainActivity as the DataSource should be open while onStop()
        datasource.open();

        // Create new object from HttpRequestRunnable class
        request = new HttpRequestRunnable(handler);

        // The display density is logged to see on which device the app is running
        int density = getResources().getDisplayMetrics().densityDpi;
        // Logging only; densities not listed here fall through without a log line.
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                Log.d(DBG_TAG, "# Display: DENSITY_LOW (ldpi)");
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                Log.d(DBG_TAG, "# Display: DENSITY_MEDIUM (mdpi)");
                break;

            case DisplayMetrics.DENSITY_HIGH:
                Log.d(DBG_TAG, "# Display: DENSITY_HIGH (hdpi)");
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                Log.d(DBG_TAG, "# Display: DENSITY_XHIGH (xhdpi)");
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                Log.d(DBG_TAG, "# Display: DENSITY_XXHIGH (xxhdpi)");
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(DBG_TAG, "# Entering onOptionsItemSelected(" + item + ")");

        // Handle action bar item clicks here
        int id = item.getItemId();
        // Settings is started for a result so onActivityResult can refilter on return; help and
        // about are started plainly because nothing changes here when they close.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, UserSettingActivity.class);
            startActivityForResult(intent, RESULT_SETTINGS);
            return true;
        }
        if (id == R.id.action_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }
        // Items not handled above go to the framework default.
        return super.onOptionsItemSelected(item);
    }

    // Called when returning from the UserSettingActivity
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode,
            Intent data) {
        Log.d(DBG_TAG, "# Entering onActivityResult(" + requestCode + ")");

        // Get back from the settings activity
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list is refiltered whenever the settings screen
        // returns, including when it is left with back.
        switch (requestCode) {
            case RESULT_SETTINGS:
                ArrayList<String> user_settings_list = getUserSettings();
                Log.d(DBG_TAG, "# user_settings_list(2): " + user_settings_list);
                updateRaceList(user_settings_list);
                break;
        }
    }

    /**
     * Rebuilds race_list from race_list_dbb: a race is kept when its normalised series is in
     * user_settings_list and getTextViewTimeLeft does not mark it as past. Each call starts from
     * an empty race_list, so repeated calls with the same settings give the same list, apart from
     * time moving on.
     */
    private void updateRaceList(ArrayList<String> user_settings_list) {
        Log.d(DBG_TAG, "# Entering updateRaceList");

        // Placeholder values; each race whose series matches gets a whole new array from
        // getTextViewTimeLeft.
        String time_left_string_array[] = {"<>", "<>", "<>", "<>", "<>"};

        // Reset the list containing all events
        race_list.clear();

        // Go through all downloaded races
        for (int i = 0; i < race_list_dbb.size(); i++) {
            // Get each race and check if it should be inserted in "race_list" or not
            RaceItem race = race_list_dbb.get(i);
            // series is a local matching key; race.series stays the displayed name unless it is
            // changed below.
            String series = race.series;
            Log.d(DBG_TAG, "#*[" + i + "] " + race);

            // Check if the series string startsWith something other than a normal series like "F1"
            if (series.startsWith("Other eSports")) {
                // Index 6 skips the six characters of the "Other " prefix. The change is made on
                // the RaceItem inside race_list_dbb, so later calls find a series starting with
                // eSports and take the second branch, and onStop stores the shortened name.
                Log.d(DBG_TAG, "# Other series eSports (1)");
                // Change the series string e.g. "Other eSports R3E" -> "eSports R3E"
                race.series = race.series.substring(6);
                series = "eSports";
            } else if (series.startsWith("eSports")) {
                Log.d(DBG_TAG, "# Other series eSports (2)");
                // Don't change the series string
                series = "eSports";
            }
            // Runs after the eSports checks, so an "Other eSports ..." race already has the key
            // eSports and is not lumped into Other; any other name starting with Other, such as
            // "Other Rally", gets the key Other.
            if (series.startsWith("Other")) {
                Log.d(DBG_TAG, "# Other series");
                series = "Other";
            }

            // The lists are referenced to the corresponding String array
            if (user_settings_list.contains(series)) {
                // Only races of enabled series are date-checked; element 4 holds "true" or "false"
                // for the past check, and only "false" keeps the race.
                time_left_string_array = getTextViewTimeLeft(race.race_date, race.race_time);
                Log.d(DBG_TAG, "#& time_left_string_array: " + Arrays.toString(time_left_string_array));

                // Check for the event date if it is from the past
                if (time_left_string_array[4] == "false") {
                    // The event is NOT from the past
                    race_list.add(race);
                }
            } else {
                Log.d(DBG_TAG, "#![" + i + "] " + race + " SKIPPED (series not in user_settings_list, or event from the past)");
            }
        }

        // Important to make the listview adapt to the changed "race_list" content from this activity
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps each enabled preference key to the series string that updateRaceList matches against.
     * Two keys map to a different name: prefSerieWTCC adds WTCR and prefSerieWSR adds Formula E. A
     * missing key counts as false, except prefSerieEsports, which counts as true. The list order
     * follows the checks below and plays no part in filtering.
     */
    private ArrayList<String> getUserSettings() {
        Log.d(DBG_TAG, "# Entering getUserSettings");

        // It contains all the active preferences e.g. "F1" and "DTM"
        ArrayList<String> user_settings_list = new ArrayList<>();

        // This is the personalised sharedPreferences (settings)
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        Boolean prefF1 = sharedPrefs.getBoolean("prefSerieF1", false);
        if (prefF1) {
            user_settings_list.add("F1");
        }
        Log.d(DBG_TAG, "#> prefSerieF1:" + prefF1);

        Boolean prefDTM = sharedPrefs.getBoolean("prefSerieDTM", false);
        if (prefDTM) {
            user_settings_list.add("DTM");
        }
        Log.d(DBG_TAG, "#> prefSerieDTM:" + prefDTM);

        Boolean prefWTCC = sharedPrefs.getBoolean("prefSerieWTCC", false);
        if (prefWTCC) {
            user_settings_list.add("WTCR");
        }
        Log.d(DBG_TAG, "#> prefSerieWTCC:" + prefWTCC);

        Boolean prefWEC = sharedPrefs.getBoolean("prefSerieWEC", false);
        if (prefWEC) {
            user_settings_list.add("WEC");
        }
        Log.d(DBG_TAG, "#> prefSerieWEC:" + prefWEC);

        Boolean prefWSR = sharedPrefs.getBoolean("prefSerieWSR", false);
        if (prefWSR) {
            user_settings_list.add("Formula E");
        }
        Log.d(DBG_TAG, "#> prefSerieWSR:" + prefWSR);

        Boolean prefEsports = sharedPrefs.getBoolean("prefSerieEsports", true);
        if (prefEsports) {
            user_settings_list.add("eSports");
        }
        Log.d(DBG_TAG, "#> prefSerieEsports:" + prefEsports);

        Boolean prefOther = sharedPrefs.getBoolean("prefSerieOther", false);
        if (prefOther) {
            user_settings_list.add("Other");
        }
        Log.d(DBG_TAG, "#> prefSerieOther:" + prefOther);

        // Now "user_settings_list" contains all series which should be shown

        return user_settings_list;
    }

    /**
     * Translates a country string from the race data into a localized resource string, matching by
     * prefix, so for example "Czech Republic" matches the Czech branch. The first matching branch
     * wins. Vietnam and unknown names, including Macau, which getImageViewCountry does know, come
     * back unchanged. Needs mResources set by onCreate, and a null country throws on startsWith.
     */
    public static String getTextViewCountry(String country) {
        Log.d(DBG_TAG, "# Entering getTextViewCountry(" + country + ")");

        if (country.startsWith("Argentina")) {
            Log.d(DBG_TAG, "# Argentina country string");
            country = mResources.getString(R.string.country_argentina);

        } else if (country.startsWith("Australia")) {
            Log.d(DBG_TAG, "# Australia country string");
            country = mResources.getString(R.string.country_australia);

        } else if (country.startsWith("Austria")) {
            Log.d(DBG_TAG, "# Austria country string");
            country = mResources.getString(R.string.country_austria);

        } else if (country.startsWith("Azerbaijan")) {
            Log.d(DBG_TAG, "# Azerbaijan country string");
            country = mResources.getString(R.string.country_azerbaijan);

        } else if (country.startsWith("Bahrain")) {
            Log.d(DBG_TAG, "# Bahrain country string");
            country = mResources.getString(R.string.country_bahrain);

        } else if (country.startsWith("Belgium")) {
            Log.d(DBG_TAG, "# Belgium country string");
            country = mResources.getString(R.string.country_belgium);

        } else if (country.startsWith("Brazil")) {
            Log.d(DBG_TAG, "# Brazil country string");
            country = mResources.getString(R.string.country_brazil);

        } else if (country.startsWith("Canada")) {
            Log.d(DBG_TAG, "# Canada country string");
            country = mResources.getString(R.string.country_canada);

        } else if (country.startsWith("Chile")) {
            Log.d(DBG_TAG, "# Chile country string");
            country = mResources.getString(R.string.country_chile);

        } else if (country.startsWith("China")) {
            Log.d(DBG_TAG, "# China country string");
            country = mResources.getString(R.string.country_china);

        } else if (country.startsWith("Czech")) {
            Log.d(DBG_TAG, "# Czech Republic country string");
            country = mResources.getString(R.string.country_czech_republic);

        } else if (country.startsWith("France")) {
            Log.d(DBG_TAG, "# France country string");
            country = mResources.getString(R.string.country_france);

        } else if (country.startsWith("Germany")) {
            Log.d(DBG_TAG, "# Germany country string");
            country = mResources.getString(R.string.country_germany);

        } else if (country.startsWith("Hongkong")) {
            Log.d(DBG_TAG, "# Hongkong country string");
            country = mResources.getString(R.string.country_hongkong);

        } else if (country.startsWith("Hungary")) {
            Log.d(DBG_TAG, "# Hungary country string");
            country = mResources.getString(R.string.country_hungary);

        } else if (country.startsWith("Indonesia")) {
            Log.d(DBG_TAG, "# Indonesia country string");
            country = mResources.getString(R.string.country_indonesia);

        } else if (country.startsWith("Italy")) {
            Log.d(DBG_TAG, "# Italy country string");
            country = mResources.getString(R.string.country_italy);

        } else if (country.startsWith("Japan")) {
            Log.d(DBG_TAG, "# Japan country string");
            country = mResources.getString(R.string.country_japan);

        } else if (country.startsWith("Malaysia")) {
            Log.d(DBG_TAG, "# Malaysia country string");
            country = mResources.getString(R.string.country_malaysia);

        } else if (country.startsWith("Mexico")) {
            Log.d(DBG_TAG, "# Mexico country string");
            country = mResources.getString(R.string.country_mexico);

        } else if (country.startsWith("Monaco")) {
            Log.d(DBG_TAG, "# Monaco country string");
            country = mResources.getString(R.string.country_monaco);

        } else if (country.startsWith("Morocco")) {
            Log.d(DBG_TAG, "# Morocco country string");
            country = mResources.getString(R.string.country_morocco);

        } else if (country.startsWith("Netherlands")) {
            Log.d(DBG_TAG, "# Netherlands country string");
            country = mResources.getString(R.string.country_netherlands);

        } else if (country.startsWith("New Zealand")) {
            Log.d(DBG_TAG, "# New Zealand country string");
            country = mResources.getString(R.string.country_new_zealand);

        } else if (country.startsWith("Portugal")) {
            Log.d(DBG_TAG, "# Portugal country string");
            country = mResources.getString(R.string.country_portugal);

        } else if (country.startsWith("Qatar")) {
            Log.d(DBG_TAG, "# Qatar country string");
            country = mResources.getString(R.string.country_qatar);

        } else if (country.startsWith("Russia")) {
            Log.d(DBG_TAG, "# Russia country string");
            country = mResources.getString(R.string.country_russia);

        } else if (country.startsWith("Saudi Arabia")) {
            Log.d(DBG_TAG, "# Saudi Arabia country string");
            country = mResources.getString(R.string.country_saudi_arabia);

        } else if (country.startsWith("Singapore")) {
            Log.d(DBG_TAG, "# Singapore country string");
            country = mResources.getString(R.string.country_singapore);

        } else if (country.startsWith("Slovakia")) {
            Log.d(DBG_TAG, "# Slovakia country string");
            country = mResources.getString(R.string.country_slovakia);

        } else if (country.startsWith("South Africa")) {
            Log.d(DBG_TAG, "# South Africa country string");
            country = mResources.getString(R.string.country_south_africa);

        } else if (country.startsWith("South Korea")) {
            Log.d(DBG_TAG, "# South Korea country string");
            country = mResources.getString(R.string.country_south_korea);

        } else if (country.startsWith("Spain")) {
            Log.d(DBG_TAG, "# Spain country string");
            country = mResources.getString(R.string.country_spain);

        } else if (country.startsWith("Sweden")) {
            Log.d(DBG_TAG, "# Sweden country string");
            country = mResources.getString(R.string.country_sweden);

        } else if (country.startsWith("Switzerland")) {
            Log.d(DBG_TAG, "# Switzerland country string");
            country = mResources.getString(R.string.country_switzerland);

        } else if (country.startsWith("Thailand")) {
            Log.d(DBG_TAG, "# Thailand country string");
            country = mResources.getString(R.string.country_thailand);

        } else if (country.startsWith("Turkey")) {
            Log.d(DBG_TAG, "# Turkey country string");
            country = mResources.getString(R.string.country_turkey);

        } else if (country.startsWith("United Arab Emirates")) {
            Log.d(DBG_TAG, "# United Arab Emirates country string");
            country = mResources.getString(R.string.country_united_arab_emirates);

        } else if (country.startsWith("United Kingdom")) {
            Log.d(DBG_TAG, "# United Kingdom country string");
            country = mResources.getString(R.string.country_united_kingdom);

        } else if (country.startsWith("Uruguay")) {
            Log.d(DBG_TAG, "# Uruguay country string");
            country = mResources.getString(R.string.country_uruguay);

        } else if (country.startsWith("USA")) {
            Log.d(DBG_TAG, "# USA country string");
            country = mResources.getString(R.string.country_usa);

        } else if (country.startsWith("Vietnam")) {
            // Returned as given; this branch keeps the name out of the error log.
            Log.d(DBG_TAG, "# Vietnam country string (translation not required)");

        } else {
            // Falls through with country unchanged, so the caller still gets the raw name.
            Log.e(DBG_TAG, "# ERROR unknown country string: " + country);
        }
        return country;
    }

    /**
     * Returns five strings: [0] the headline time left (minutes if under an hour, hours if under a
     * day, else days), [1] days, [2] hours, [3] minutes, each with its localized unit, and [4]
     * "true" or "false" for whether the race counts as past. Races that have started get zero in
     * every unit. If parsing fails, [0] to [3] stay "<>" and [4] stays "false", so updateRaceList
     * still shows that race.
     */
    public static String[] getTextViewTimeLeft(String race_date, String race_time) {
        Log.d(DBG_TAG, "# Entering getTextViewTimeLeft(" + race_date + ", " + race_time + ")");

        String time_left_string = "<>";
        String time_in_days_string = "<>";
        String time_in_hours_string = "<>";
        String time_in_minutes_string = "<>";
        String[] time_left_string_array = {time_left_string, time_in_days_string, time_in_hours_string, time_in_minutes_string, "false"};

        boolean date_in_the_past = false;

        try {
            // The pattern expects day-month-year and a 24-hour time joined by one space, so
            // race_date and race_time must come in those forms.
            SimpleDateFormat SDF_CET = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            // The race dates and times are given in CET
            SDF_CET.setTimeZone(TimeZone.getTimeZone("CET"));

            // Parse the concatenated race date and race time as one timestamp (object)
            Date cal_race_date = SDF_CET.parse(race_date + " " + race_time);

            // Get the current date
            Date cal_now_date = new java.util.Date();

            Log.d(DBG_TAG, "# cal_race_date: " + cal_race_date);
            Log.d(DBG_TAG, "# cal_now_date: " + cal_now_date);

            Log.d(DBG_TAG, "# cal_race_date(sdfCET): " + SDF_CET.format(cal_race_date));
            Log.d(DBG_TAG, "# cal_now_date(sdfCET): " + SDF_CET.format(cal_now_date));

            long diff = cal_race_date.getTime() - cal_now_date.getTime();
            // diff = "race time - current time", if diff < 0 then the event is in the past

            // Calendar is used to get the day of the week of the race date
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance uses the device's default time zone, so the weekday is taken in
            // local time, which can differ from the CET weekday for starts near midnight.
            cal.setTime(cal_race_date);
            // Calendar.SUNDAY = 1, Calendar.MONDAY = 2, ..
            int day_of_the_week = cal.get(Calendar.DAY_OF_WEEK); // 1=So, 2=Mo, 3=Tu,..

            // The time left is zero for events which have already started
            long diff_left = 0;

            // A started race is not past at once: it stays listed until 36 hours after its start,
            // or from 12 hours on if it started on a Sunday or Monday.
            if (diff < 0) {
                // Calculate the hours which have passed since cal_race_date
                long diff_hours = diff / (60 * 60 * 1000);

                // Division truncates toward zero: 35 h 59 min after the start gives -35, not yet
                // past; 12 h 30 min after the start gives -12, which reaches the Sunday/Monday
                // check.
                if (diff_hours <= -36) {
                    // The date is in the past at least 36 hours
                    date_in_the_past = true;

                } else if (diff_hours <= -12) {
                    // The date is in the past at least half a day

                    // Check if the day of the week is Sunday or Monday
                    if ((day_of_the_week == Calendar.SUNDAY) || (day_of_the_week == Calendar.MONDAY)) {
                        date_in_the_past = true;
                    }
                }
            } else {
                // Only future races get a nonzero countdown; diff_left is never negative, so the
                // parts below are never negative either.
                diff_left = diff;
            }

            // Time difference
            long diff_days = diff_left / (24 * 60 * 60 * 1000);
            // Example: diff_left 90,061,000 ms gives 1 day, then 25 hours mod 24 = 1 hour, and
            // 1501 minutes mod 60 = 1 minute; the headline is "1" plus the singular day postfix.
            long diff_hours = (diff_left / (60 * 60 * 1000) % 24);
            long diff_minutes = (diff_left / (60 * 1000) % 60);
            Log.d(DBG_TAG, "#> diffDays: " + diff_days);
            Log.d(DBG_TAG, "#> diffHours: " + diff_hours);
            Log.d(DBG_TAG, "#> diffMinutes: " + diff_minutes);

            // Replacement for the postfix (plural or singular)

            String time_postfix_days;
            String time_postfix_hours;
            String time_postfix_minutes;

            // The singular postfix is used only for exactly one; zero takes the plural form.
            if ((diff_days == 1) || (diff_days == -1)) {
                time_postfix_days = mResources.getString(R.string.time_postfix_day);
            } else {
                time_postfix_days = mResources.getString(R.string.time_postfix_days);
            }

            if ((diff_hours == 1) || (diff_hours == -1)) {
                time_postfix_hours = mResources.getString(R.string.time_postfix_hour);
            } else {
                time_postfix_hours = mResources.getString(R.string.time_postfix_hours);
            }

            // Minutes always take the plural postfix, one minute included.
            time_postfix_minutes = mResources.getString(R.string.time_postfix_minutes);

            // The times are updated with the "corrected" postfix, and days, hours and minutes
            // are set to be own elements
            time_in_days_string = diff_days + " " + time_postfix_days;
            time_in_hours_string = diff_hours + " " + time_postfix_hours;
            time_in_minutes_string = diff_minutes + " " + time_postfix_minutes;

            // Prepare the final time string
            if ((diff_days < 1) && (diff_days > -1)) { // Positive OR negative
                // Picks the largest nonzero unit: 0 days and 5 hours gives "5" plus hours, 0 days
                // and 0 hours gives minutes, and a started race gives "0" plus minutes.
                if ((diff_hours < 1) && (diff_hours > -1)) { // Positive OR negative
                    // The time difference is < 1 hour
                    time_left_string = diff_minutes + " " + time_postfix_minutes;
                } else {
                    // The time difference is < 1 day
                    time_left_string = diff_hours + " " + time_postfix_hours;
                }
            } else {
                // The time difference is at least 1 day
                time_left_string = diff_days + " " + time_postfix_days;
            }
        } catch (ParseException e) {
            // A parse failure is only printed; the "<>" placeholders set at the top are returned.
            e.printStackTrace();
        }

        // The array slots are filled only here, from either computed values or the "<>" defaults.
        time_left_string_array[0] = time_left_string;
        time_left_string_array[1] = time_in_days_string;
        time_left_string_array[2] = time_in_hours_string;
        time_left_string_array[3] = time_in_minutes_string;
        // This is not the textfield corresponding entry, but true or false
        time_left_string_array[4] = String.valueOf(date_in_the_past);

        return time_left_string_array;
    }

    /**
     * Rewrites a broadcast time made of a bracketed date, one space and a time into the weekday
     * abbreviation followed by the same time. Input that does not split into exactly two
     * space-separated parts, or whose date fails to parse, is returned unchanged. The weekday name
     * follows the default locale, and both formats use the default time zone because neither sets
     * one.
     */
    public static String convertBroadcastTimeDatePrefix(String broadcast_time) {
        Log.d(DBG_TAG, "# Entering convertBroadcastTimeDatePrefix(" + broadcast_time + ")");

        // The date prefix of the broadcast time is replaced by the short day of the week
        // broadcast_time       before conversion: "[03-09-2017] 21:00"       after conversion: "Sun 21:00"

        // The date prefix
        String broadcast_time_A = "-";
        // The time
        String broadcast_time_B = "-";
        String converted_broadcast_time = broadcast_time;

        // A value with more spaces, or a bare time, gives a length other than 2 and skips
        // conversion.
        String[] broadcast_time_array = broadcast_time.split(" ");

        if (broadcast_time_array.length == 2) {

            // Example broadcast_time: "[03-09-2017] 21:00"

            broadcast_time_A = broadcast_time_array[0];
            broadcast_time_B = broadcast_time_array[1];

            try {
                SimpleDateFormat SDF_CET_DOM = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                SimpleDateFormat SDF_DAY_OF_WEEK = new SimpleDateFormat("EEE");

                // Drops the first and last character, which the format expects to be the brackets
                // around the date.
                String broadcast_date =
                        broadcast_time_A.subSequence(1, broadcast_time_A.length() - 1).toString();
                Log.d(DBG_TAG, "# broadcast_date: " + broadcast_date);
                String broadcast_date_time = broadcast_date + " " + broadcast_time_B;
                Log.d(DBG_TAG, "# broadcast_date_time: " + broadcast_date_time);
                // Parsed in the device's default time zone; the weekday is then formatted in that
                // same zone, so it matches the written date.
                Date cal_broadcast_date_time = SDF_CET_DOM.parse(broadcast_date_time);
                Log.d(DBG_TAG, "# cal_broadcast_date_time: " + cal_broadcast_date_time);
                String cal_day_of_week_string = SDF_DAY_OF_WEEK.format(cal_broadcast_date_time);
                Log.d(DBG_TAG, "#! cal_day_of_week_string: " + cal_day_of_week_string);

                // Concatenate the day of the week and the time again
                converted_broadcast_time = cal_day_of_week_string + " " + broadcast_time_B;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Log.d(DBG_TAG, "# broadcast_time: " + "\"" + broadcast_time + "\"");
        Log.d(DBG_TAG, "# > broadcast_time_A: " + "\"" + broadcast_time_A + "\"");
        Log.d(DBG_TAG, "# > broadcast_time_B: " + "\"" + broadcast_time_B + "\"");
        Log.d(DBG_TAG, "# > converted_broadcast_time: " + "\"" + converted_broadcast_time + "\"");

        return converted_broadcast_time;
    }

    /**
     * Returns the drawable id of the country's flag, matching by prefix in the same way as
     * getTextViewCountry. The Netherlands flag is the starting value, so the Netherlands branch
     * assigns nothing, and unknown countries also get that flag besides the error log.
     */
    public static int getImageViewCountry(String country) {
        Log.d(DBG_TAG, "# Entering getImageViewCountry(" + country + ")");

        int country_image = R.drawable.country_netherlands;

        if (country.startsWith("Argentina")) {
            Log.d(DBG_TAG, "# Argentina country icon");
            country_image = R.drawable.country_argentina;

        } else if (country.startsWith("Australia")) {
            Log.d(DBG_TAG, "# Australia country icon");
            country_image = R.drawable.country_australia;

        } else if (country.startsWith("Austria")) {
            Log.d(DBG_TAG, "# Austria country icon");
            country_image = R.drawable.country_austria;

        } else if (country.startsWith("Azerbaijan")) {
            Log.d(DBG_TAG, "# azerbaijan country icon");
            country_image = R.drawable.country_azerbaijan;

        } else if (country.startsWith("Bahrain")) {
            Log.d(DBG_TAG, "# Bahrain country icon");
            country_image = R.drawable.country_bahrain;

        } else if (country.startsWith("Belgium")) {
            Log.d(DBG_TAG, "# Belgium country icon");
            country_image = R.drawable.country_belgium;

        } else if (country.startsWith("Brazil")) {
            Log.d(DBG_TAG, "# Brazil country icon");
            country_image = R.drawable.country_brazil;

        } else if (country.startsWith("Canada")) {
            Log.d(DBG_TAG, "# Canada country icon");
            country_image = R.drawable.country_canada;

        } else if (country.startsWith("Chile")) {
            Log.d(DBG_TAG, "# Chile country icon");
            country_image = R.drawable.country_chile;

        } else if (country.startsWith("China")) {
            Log.d(DBG_TAG, "# China country icon");
            country_image = R.drawable.country_china;

        } else if (country.startsWith("Czech")) {
            Log.d(DBG_TAG, "# Czech Republic country icon");
            country_image = R.drawable.country_czech_republic;

        } else if (country.startsWith("France")) {
            Log.d(DBG_TAG, "# France country icon");
            country_image = R.drawable.country_france;

        } else if (country.startsWith("Germany")) {
            Log.d(DBG_TAG, "# Germany country icon");
            country_image = R.drawable.country_germany;

        } else if (country.startsWith("Hongkong")) {
            Log.d(DBG_TAG, "# Hongkong country icon");
            country_image = R.drawable.country_hongkong;

        } else if (country.startsWith("Hungary")) {
            Log.d(DBG_TAG, "# Hungary country icon");
            country_image = R.drawable.country_hungary;

        } else if (country.startsWith("Indonesia")) {
            Log.d(DBG_TAG, "# Indonesia country icon");
            country_image = R.drawable.country_indonesia;

        } else if (country.startsWith("Italy")) {
            Log.d(DBG_TAG, "# Italy country icon");
            country_image = R.drawable.country_italy;

        } else if (country.startsWith("Japan")) {
            Log.d(DBG_TAG, "# Japan country icon");
            country_image = R.drawable.country_japan;

        } else if (country.startsWith("Macau")) {
            // Macau has an icon here but no branch in getTextViewCountry, so its text stays
            // untranslated.
            Log.d(DBG_TAG, "# Macau country icon");
            country_image = R.drawable.country_macau;

        } else if (country.startsWith("Malaysia")) {
            Log.d(DBG_TAG, "# Malaysia country icon");
            country_image = R.drawable.country_malaysia;

        } else if (country.startsWith("Mexico")) {
            Log.d(DBG_TAG, "# Mexico country icon");
            country_image = R.drawable.country_mexico;

        } else if (country.startsWith("Monaco")) {
            Log.d(DBG_TAG, "# Monaco country icon");
            country_image = R.drawable.country_monaco;

        } else if (country.startsWith("Morocco")) {
            Log.d(DBG_TAG, "# Morocco country icon");
            country_image = R.drawable.country_morocco;

        } else if (country.startsWith("Netherlands")) {
            // Nothing to assign: the starting value already is this flag.
            Log.d(DBG_TAG, "# Netherlands country icon");

        } else if (country.startsWith("New Zealand")) {
            Log.d(DBG_TAG, "# New Zealand country icon");
            country_image = R.drawable.country_new_zealand;

        } else if (country.startsWith("Portugal")) {
            Log.d(DBG_TAG, "# Portugal country icon");
            country_image = R.drawable.country_portugal;

        } else if (country.startsWith("Qatar")) {
            Log.d(DBG_TAG, "# Qatar country icon");
            country_image = R.drawable.country_qatar;

        } else if (country.startsWith("Russia")) {
            Log.d(DBG_TAG, "# Russia country icon");
            country_image = R.drawable.country_russia;

        } else if (country.startsWith("Saudi Arabia")) {
            Log.d(DBG_TAG, "# Saudi Arabia country icon");
            country_image = R.drawable.country_saudi_arabia;

        } else if (country.startsWith("Singapore")) {
            Log.d(DBG_TAG, "# Singapore country icon");
            country_image = R.drawable.country_singapore;

        } else if (country.startsWith("Slovakia")) {
            Log.d(DBG_TAG, "# Slovakia country icon");
            country_image = R.drawable.country_slovakia;

        } else if (country.startsWith("South Africa")) {
            Log.d(DBG_TAG, "# South Africa country icon");
            country_image = R.drawable.country_south_africa;

        } else if (country.startsWith("South Korea")) {
            Log.d(DBG_TAG, "# South Korea country icon");
            country_image = R.drawable.country_south_korea;

        } else if (country.startsWith("Spain")) {
            Log.d(DBG_TAG, "# Spain country icon");
            country_image = R.drawable.country_spain;

        } else if (country.startsWith("Sweden")) {
            Log.d(DBG_TAG, "# Sweden country icon");
            country_image = R.drawable.country_sweden;

        } else if (country.startsWith("Switzerland")) {
            Log.d(DBG_TAG, "# Switzerland country icon");
            country_image = R.drawable.country_switzerland;

        } else if (country.startsWith("Thailand")) {
            Log.d(DBG_TAG, "# Thailand country icon");
            country_image = R.drawable.country_thailand;

        } else if (country.startsWith("Turkey")) {
            Log.d(DBG_TAG, "# Turkey country icon");
            country_image = R.drawable.country_turkey;

        } else if (country.startsWith("United Arab Emirates")) {
            Log.d(DBG_TAG, "# United Arab Emirates country icon");
            country_image = R.drawable.country_united_arab_emirates;

        } else if (country.startsWith("United Kingdom")) {
            Log.d(DBG_TAG, "# United Kingdom country icon");
            country_image = R.drawable.country_united_kingdom;

        } else if (country.startsWith("Uruguay")) {
            Log.d(DBG_TAG, "# Uruguay country icon");
            country_image = R.drawable.country_uruguay;

        } else if (country.startsWith("USA")) {
            Log.d(DBG_TAG, "# USA country icon");
            country_image = R.drawable.country_usa;

        } else if (country.startsWith("Vietnam")) {
            Log.d(DBG_TAG, "# Vietnam country icon");
            country_image = R.drawable.country_vietnam;

        } else {
            Log.e(DBG_TAG, "# ERROR unknown country icon: " + country);
        }
        return country_image;
    }

    /**
     * Picks the series logo by prefix, so a name like "eSports R3E", as shortened in
     * updateRaceList, still gets the eSports logo. Other and unknown names both end with the Other
     * logo; only unknown ones are logged as errors.
     */
    public static int getImageViewSeries(String series) {
        Log.d(DBG_TAG, "# Entering getImageViewSeries(" + series + ")");

        // Set the default icon, in case the series name is wrong
        int series_image = R.drawable.logo_serie_other;

        // Prefix test, so any series name that begins with F1 takes this branch before the later
        // checks.
        if (series.startsWith("F1")) {
            Log.d(DBG_TAG, "# F1 series");
            series_image = R.drawable.logo_serie_f1;

        } else if (series.startsWith("DTM")) {
            Log.d(DBG_TAG, "# DTM series");
            series_image = R.drawable.logo_serie_dtm;

        } else if (series.startsWith("WTCR")) {
            Log.d(DBG_TAG, "# WTCR series");
            series_image = R.drawable.logo_serie_wtcr;

        } else if (series.startsWith("WEC")) {
            Log.d(DBG_TAG, "# WEC series");
            series_image = R.drawable.logo_serie_wec;

        } else if (series.startsWith("Formula E")) {
            Log.d(DBG_TAG, "# Formula E series");
            series_image = R.drawable.logo_serie_fe;

        } else if (series.startsWith("eSports")) {
            Log.d(DBG_TAG, "# eSports series");
            series_image = R.drawable.logo_serie_esports;

        } else if (series.startsWith("Other")) {
            Log.d(DBG_TAG, "# Other series");
            // This was already set (logo_serie_other)

        } else {
            Log.e(DBG_TAG, "# ERROR unknown series icon: " + series);
        }

        return series_image;
    }

    /**
     * Maps a channel name to its logo, and unknown names get the gray TV icon. Most tests use
     * startsWith, so "BBC 1 HD" would still match BBC 1; the two Eurosport tests use equals, so
     * "Eurosport 2" does not take the plain Eurosport logo, and any other Eurosport variant falls
     * to the default.
     */
    public static int getImageViewBroadcastChannel(String broadcastChannelString) {
        Log.d(DBG_TAG, "# Entering getImageViewBroadcastChannel(" + broadcastChannelString + ")");

        int broadcast_channel_image;

        if (broadcastChannelString.startsWith("ARD")) {
            Log.d(DBG_TAG, "# ARD broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_ard;

        } else if (broadcastChannelString.startsWith("BBC 1")) {
            Log.d(DBG_TAG, "# BBC 1 broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_bbc_one;

        } else if (broadcastChannelString.startsWith("BBC 2")) {
            Log.d(DBG_TAG, "# BBC 2 broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_bbc_two;

        } else if (broadcastChannelString.equals("Eurosport")) {
            Log.d(DBG_TAG, "# Eurosport broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_eurosport;

        } else if (broadcastChannelString.equals("Eurosport 2")) {
            Log.d(DBG_TAG, "# Eurosport_2 broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_eurosport_2;

        } else if (broadcastChannelString.startsWith("Internet")) {
            Log.d(DBG_TAG, "# Internet stream icon");
            broadcast_channel_image = R.drawable.logo_tv_internet;

        } else if (broadcastChannelString.startsWith("Motors TV")) {
            Log.d(DBG_TAG, "# Motors TV broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_motors_tv;

        } else if (broadcastChannelString.startsWith("RTL 7")) {
            Log.d(DBG_TAG, "# RTL 7 broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_rtl7;

        } else if (broadcastChannelString.startsWith("RTL Television")) {
            Log.d(DBG_TAG, "# RTL Television broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_rtl_television;

        } else if (broadcastChannelString.startsWith("SAT.1")) {
            Log.d(DBG_TAG, "# SAT.1 broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_sat1;

        } else if (broadcastChannelString.startsWith("Timing")) {
            Log.d(DBG_TAG, "# Live timing icon");
            broadcast_channel_image = R.drawable.logo_tv_chrono;

        } else if (broadcastChannelString.startsWith("ZDF")) {
            Log.d(DBG_TAG, "# ZDF broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_zdf;

        } else if (broadcastChannelString.startsWith("Ziggo")) {
            Log.d(DBG_TAG, "# Ziggo broadcast channel icon");
            broadcast_channel_image = R.drawable.logo_tv_ziggo;

        } else {
            Log.e(DBG_TAG, "# ERROR unknown broadcast channel icon: " + broadcastChannelString);
            broadcast_channel_image = R.drawable.tv_512_gray;
        }

        return broadcast_channel_image;
    }

    /**
     * Replaces the table contents with race_list_dbb: it clears the table, then inserts one row
     * per race in list order. An empty list leaves the table untouched, so a session that never
     * received races keeps the earlier stored rows for the next offline start.
     */
    private void storeRaceListInDatabase() {
        Log.d(DBG_TAG, "#@ Entering storeRaceListInDatabase");

        Log.d(DBG_TAG, "#@ race_list_dbb (size " + race_list_dbb.size() + ")");
        // Check if race_list_dbb is not empty
        if (race_list_dbb.size() > 0) {
            // First empty the database
            datasource.clearDatabaseTable();

            for (int i = 0;
                 i < race_list_dbb.size();
                 i++) {
                RaceItem raceIn =
                        race_list_dbb.get(i);
                Log.d(DBG_TAG, "#@ raceIn[" + i + "] " + raceIn);

                // The returned RaceItem is only logged.
                RaceItem raceOut = datasource.storeRaceInDatabase(raceIn.series, raceIn.circuit,
                        raceIn.circuit_info, raceIn.country,
                        raceIn.race_date, raceIn.race_time,
                        raceIn.broadcast1_channel, raceIn.broadcast1_time_start, raceIn.broadcast1_time_end,
                        raceIn.broadcast2_channel, raceIn.broadcast2_time_start, raceIn.broadcast2_time_end,
                        raceIn.broadcast3_channel, raceIn.broadcast3_time_start, raceIn.broadcast3_time_end);

                Log.d(DBG_TAG, "#@ raceOut[" + i + "] " + raceOut);
            }
        }
    }

    /**
     * Loads every stored race through the data source and copies the references into a new list,
     * so adding to or removing from the returned list leaves the source's list alone. The data
     * source must be open.
     */
    private ArrayList<RaceItem> retrieveRaceListfromDatabase() {
        Log.d(DBG_TAG, "#@ Entering retrieveRaceListfromDatabase");

        ArrayList<RaceItem> databaseRaceList = new ArrayList<>();

        ArrayList<RaceItem> raceList = datasource.getAllRacesFromDatabase();
        Log.d(DBG_TAG, "#@ databaseRaceList (size " + raceList.size() + "): " + raceList);

        for (int i = 0;
             i < raceList.size();
             i++) {
            RaceItem raceDb = raceList.get(i);
            Log.d(DBG_TAG, "#@ raceDb[" + i + "] " + raceDb);
            databaseRaceList.add(raceDb);
        }

        return databaseRaceList;
    }

    @Override
    protected void onStart() {
        Log.d(DBG_TAG, "#*! Entering onStart()");
        // The activity is either being restarted, has been created, or was stopped and ready to be resumed.
        super.onStart();
    }


    @Override
    protected void onResume() {
        Log.d(DBG_TAG, "#*! Entering onResume()");
        // On first launch onCreate has already opened the source, so open runs twice on that path
        // before any close.
        super.onResume();

        // The DataSource is closed in onStop(), so it has to be re-opened here
        datasource.open();

        //update the view
        adapter.notifyDataSetChanged();
    }

    /**
     * Logs only; saving is left to onStop.
     */
    @Override
    protected void onPause() {
        Log.d(DBG_TAG, "#*! Entering onPause()");
       super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(DBG_TAG, "#*! Entering onStop()");
        // The save must come before close below, because it writes through the open data source.
        super.onStop();

        // The "race_list_dbb" content is stored in the SQL database
        storeRaceListInDatabase();

        // Afterwards the DataSource is closed
        datasource.close();
    }

    @Override
    protected void onRestart() {
        // Logs only; onResume, which follows, reopens the data source.
        Log.d(DBG_TAG, "#*! Entering onRestart()");
        // The activity is being restarted
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        Log.d(DBG_TAG, "#*! Entering onDestroy()");
        // The activity is finishing or being destroyed by the system.
        super.onDestroy();
    }
}
