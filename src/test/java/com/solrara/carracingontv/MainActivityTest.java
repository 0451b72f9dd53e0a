/*
 * Robolectric tests of the main screen. Each test starts MainActivity through RaceData, either
 * against a served races file or with no server at all, and waits for the download thread and the
 * main looper. It then reads the list adapter's rows and the latest toast. Stored races come from
 * RacesDataSource, either written directly before the start or left by an earlier start in the
 * same test, and the tests check which of them pass the filtering by series preference and by
 * date. assertRow and drawable are also used by ScreensTest.
 */
package com.solrara.carracingontv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen lists the downloaded races, the stored ones offline, and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsUpcomingRacesOfEnabledSeries() throws Exception {
        // The "Other" series preference is switched on before the start so that those rows appear;
        // other series keep their default preference.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefSerieOther", true).commit();
        // Kept so the first row's date text, shown as date / time, can be compared.
        String[] when = RaceData.cet(50);
        MainActivity activity = RaceData.startMainWith(
                RaceData.race("eSports R3E Cup", "Zandvoort", "Netherlands", when),
                RaceData.race("eSports R3E Cup", "Monza", "Italy", RaceData.cet(-48)),
                RaceData.race("F1", "Suzuka", "Japan", RaceData.cet(30)),
                RaceData.race("Other GT3", "Spa", "Belgium", RaceData.cet(2.5)),
                RaceData.race("Other eSports iRacing", "Austin", "USA", RaceData.cet(0.5)),
                RaceData.race("eSports R3E Cup", "Brno", "Czech Republic", RaceData.cet(100)),
                RaceData.race("eSports R3E Cup", "Imola", "Italy", RaceData.cet(200)),
                RaceData.race("eSports R3E Cup", "Sepang", "Malaysia", RaceData.cet(300))).get();

        assertEquals("Upcoming races", activity.getActionBar().getTitle());
        ListView listview = activity.findViewById(R.id.listview);
        // Eight races go in. The race 48 hours back is dropped as past, and the race whose series
        // preference is unset is hidden, which leaves six. The rows keep their file order rather
        // than being sorted by time.
        assertEquals(6, listview.getAdapter().getCount());
        assertRow(listview, 0, "eSports R3E Cup Zandvoort", when[0] + " / " + when[1], "2 days");
        View row = listview.getAdapter().getView(0, null, listview);
        assertEquals(R.drawable.logo_serie_esports, drawable(row, R.id.series_icon));
        assertEquals(R.drawable.country_netherlands, drawable(row, R.id.country_icon));
        // A series written as "Other GT3" is shown without its "Other " word.
        assertRow(listview, 1, "GT3 Spa", null, "2 hours");
        // Half an hour ahead leaves no whole hour, so the headline falls back to minutes; a
        // pattern is used because the minute count shifts with when the test runs.
        assertRow(listview, 2, "eSports iRacing Austin", null, "\\d+ min");
        assertEquals(R.drawable.country_usa, drawable(listview.getAdapter().getView(2, null, listview), R.id.country_icon));
        // 100 hours is 4 days and 4 hours, and 200 hours is 8 days and 8 hours; the headline shows
        // only the day count.
        assertRow(listview, 3, "eSports R3E Cup Brno", null, "4 days");
        assertRow(listview, 4, "eSports R3E Cup Imola", null, "8 days");
        row = listview.getAdapter().getView(5, null, listview);
        assertEquals("eSports R3E Cup Sepang", ((TextView) row.findViewById(R.id.series_circuit)).getText().toString());
        // The race 300 hours (12.5 days) ahead still gets a row, but its time-left view is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.time_left).getVisibility());
    }

    @Test
    public void offlineStartListsStoredRacesWithToast() throws Exception {
        // These races are written straight into the database instead of being downloaded; the
        // download fails because no server is started.
        RacesDataSource datasource = new RacesDataSource(RuntimeEnvironment.getApplication());
        datasource.open();
        String[] past = RaceData.cet(-40);
        String[] coming = RaceData.cet(80);
        datasource.storeRaceInDatabase("eSports R3E Cup", "Zandvoort", "-", "Netherlands", past[0], past[1],
                "-", "-", "-", "-", "-", "-", "-", "-", "-");
        datasource.storeRaceInDatabase("eSports R3E Cup", "Monza", "-", "Italy", coming[0], coming[1],
                "-", "-", "-", "-", "-", "-", "-", "-", "-");
        datasource.storeRaceInDatabase("DTM", "Hockenheim", "-", "Germany", coming[0], coming[1],
                "-", "-", "-", "-", "-", "-", "-", "-", "-");
        datasource.close();

        MainActivity activity = RaceData.startMain().get();

        assertEquals(activity.getString(R.string.toast_http_not_connected), ShadowToast.getTextOfLatestToast());
        ListView listview = activity.findViewById(R.id.listview);
        // Of the three stored rows, the past one is dropped and the one whose series preference is
        // off is hidden, leaving one row; 80 hours shows as "3 days".
        assertEquals(1, listview.getAdapter().getCount());
        assertRow(listview, 0, "eSports R3E Cup Monza", coming[0] + " / " + coming[1], "3 days");
    }

    @Test
    public void offlineStartWithNothingStoredSaysSo() throws Exception {
        MainActivity activity = RaceData.startMain().get();

        // With no connection and an empty database, the toast is a different string from the one
        // shown when stored races exist.
        assertEquals(activity.getString(R.string.toast_http_not_connected_no_sql_data), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void unreadableRaceDataFallsBackToStoredRaces() throws Exception {
        RacesDataSource datasource = new RacesDataSource(RuntimeEnvironment.getApplication());
        datasource.open();
        String[] coming = RaceData.cet(80);
        datasource.storeRaceInDatabase("eSports R3E Cup", "Monza", "-", "Italy", coming[0], coming[1],
                "-", "-", "-", "-", "-", "-", "-", "-", "-");
        datasource.close();

        // The line's closing tag does not match its opening one; this start is expected to give
        // the same toast as no connection and to list the stored race instead.
        MainActivity activity = RaceData.startMainWith("<race><series>eSports R3E Cup</circuit></race>").get();

        assertEquals(activity.getString(R.string.toast_http_not_connected), ShadowToast.getTextOfLatestToast());
        assertRow((ListView) activity.findViewById(R.id.listview), 0, "eSports R3E Cup Monza", null, "3 days");
    }

    @Test
    public void leavingTheScreenKeepsTheDownloadedRaces() throws Exception {
        // pause and stop take the first activity through its lifecycle. The second start has no
        // server, so the Zandvoort row it shows can only come from what the first start kept.
        RaceData.startMainWith(RaceData.race("eSports R3E Cup", "Zandvoort", "Netherlands", RaceData.cet(50))).pause().stop();

        MainActivity activity = RaceData.startMain().get();

        assertEquals(activity.getString(R.string.toast_http_not_connected), ShadowToast.getTextOfLatestToast());
        ListView listview = activity.findViewById(R.id.listview);
        assertEquals(1, listview.getAdapter().getCount());
        assertRow(listview, 0, "eSports R3E Cup Zandvoort", null, "2 days");
    }

    /** Checks a row's texts (the time left as a pattern); a null date is not checked. */
    static void assertRow(ListView listview, int position, String seriesCircuit, String dateTime, String timeLeft) {
        View row = listview.getAdapter().getView(position, null, listview);
        assertEquals(seriesCircuit, ((TextView) row.findViewById(R.id.series_circuit)).getText().toString());
        if (dateTime != null) {
            assertEquals(dateTime, ((TextView) row.findViewById(R.id.date_time)).getText().toString());
        }
        String shown = ((TextView) row.findViewById(R.id.time_left)).getText().toString();
        // timeLeft is a regular expression matched against the whole text, so plain values such as
        // "2 days" also work as patterns.
        assertTrue(shown + " is not " + timeLeft, shown.matches(timeLeft));
    }

    static int drawable(View row, int id) {
        // Reads the resource id that the ImageView's drawable was created from, through its
        // shadow, so icons can be compared as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
