/*
 * Robolectric tests of the screens reached from the main screen. Each test starts MainActivity and
 * then triggers a row click or a menu item. It takes the recorded intent from the shadow and
 * builds the target activity from that intent by hand. Checks read view texts, URL spans and
 * drawable resource ids through the small helpers at the end, and assertReturnsUp checks each
 * screen's Up action and its parent. One test builds the details screen straight from an intent
 * whose extras are keyed by RaceData.FIELDS, with no download involved.
 */
package com.solrara.carracingontv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The details, settings, help and about screens, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void tappingARowShowsTheRaceDetails() throws Exception {
        // Gives only the date placed inside the broadcast brackets; when, below, sets the race
        // start 74.5 hours ahead.
        String[] day = RaceData.cet(74);
        String[] when = RaceData.cet(74.5);
        // Broadcast 1 has a channel, an "R2" prefix and bracketed dates. Broadcasts 2 and 3 carry
        // a stream link and a timing link in their start field.
        MainActivity main = RaceData.startMainWith(RaceData.race("eSports R3E Cup", "Suzuka", "Japan", when,
                "RTL Television", "R2 [" + day[0] + "] 13:00", "[" + day[0] + "] 15:00",
                "Internet", "https://stream.data.example/esports", "-",
                "Timing", "https://timing.data.example/esports", "-")).get();
        ListView listview = main.findViewById(R.id.listview);
        // The click starts the details screen through an intent, which the shadow records and the
        // next line builds from.
        listview.performItemClick(listview.getAdapter().getView(0, null, listview), 0, 0);
        // setup runs create, start and resume, with the recorded intent as the screen's own.
        Activity details = Robolectric.buildActivity(RaceDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("Race details", details.getActionBar().getTitle());
        assertEquals(R.drawable.logo_serie_esports, drawable(details, R.id.series_icon));
        TextView seriesCircuit = details.findViewById(R.id.series_circuit);
        assertEquals("eSports R3E Cup Suzuka", seriesCircuit.getText().toString());
        // The series and circuit text links to a map query on circuit_info, which RaceData.race
        // fills as the circuit plus " circuit".
        assertEquals("geo:0,0?q=Suzuka circuit", link(seriesCircuit));
        assertEquals("Japan", text(details, R.id.country_details));
        assertEquals(R.drawable.country_japan, drawable(details, R.id.country_icon));
        Date start = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(when[0] + " " + when[1]);
        // The expected text re-parses the same CET date and time in the default zone, formats them
        // with weekday and month name, and appends two spaces and CET.
        assertEquals(new SimpleDateFormat("EEE d MMM yyyy / HH:mm").format(start) + "  CET", text(details, R.id.race_date_time));
        // 74.5 hours is 3 days, 2 hours and about 30 minutes, so days and hours are exact while
        // minutes are checked by pattern.
        assertEquals("3 days", text(details, R.id.time_left_days));
        assertEquals("2 hours", text(details, R.id.time_left_hrs));
        assertTrue(text(details, R.id.time_left_min).matches("\\d+ min"));

        String weekday = new SimpleDateFormat("EEE").format(new SimpleDateFormat("dd-MM-yyyy").parse(day[0]));
        assertEquals("RTL Television", text(details, R.id.broadcast1_channel));
        // The "R2" prefix is kept before a colon, each bracketed date becomes the weekday computed
        // just above, and CET is added once at the end.
        assertEquals("R2: " + weekday + " 13:00 - " + weekday + " 15:00 CET", text(details, R.id.broadcast1_time));
        assertEquals(R.drawable.logo_tv_rtl_television, drawable(details, R.id.broadcast1_icon));
        // The Internet channel shows a fixed label instead of its URL and keeps the URL as a link
        // span.
        assertEquals("Internet stream: watch live", text(details, R.id.broadcast2_time));
        assertEquals("https://stream.data.example/esports", link(details.findViewById(R.id.broadcast2_time)));
        assertEquals(R.drawable.logo_tv_internet, drawable(details, R.id.broadcast2_icon));
        assertEquals("Live timing: follow live", text(details, R.id.broadcast3_time));
        assertEquals("https://timing.data.example/esports", link(details.findViewById(R.id.broadcast3_time)));
        assertEquals(R.drawable.logo_tv_chrono, drawable(details, R.id.broadcast3_icon));

        assertReturnsUp(details);
    }

    @Test
    public void checkingASeriesInSettingsListsItsRaces() throws Exception {
        MainActivity main = RaceData.startMainWith(RaceData.race("F1", "Monza", "Italy", RaceData.cet(30)),
                RaceData.race("eSports R3E Cup", "Zandvoort", "Netherlands", RaceData.cet(50))).get();
        ListView listview = main.findViewById(R.id.listview);
        // Only one row shows at first, because the first race's series is not enabled yet.
        assertEquals(1, listview.getAdapter().getCount());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Settings is started for a result, so the main screen gets its return through
        // receiveResult below.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, forResult.intent).setup().get();
        assertEquals("Settings", settings.getActionBar().getTitle());
        // The settings screen has seven preferences; clicking the first list row checks the
        // preference for the first race's series.
        assertEquals(7, settings.getPreferenceScreen().getPreferenceCount());
        CheckBoxPreference f1 = (CheckBoxPreference) settings.findPreference("prefSerieF1");
        assertEquals("F1", f1.getTitle());
        ListView preferences = settings.getListView();
        preferences.performItemClick(preferences.getAdapter().getView(0, null, preferences), 0, 0);
        assertTrue(f1.isChecked());
        settings.finish();
        // Returning RESULT_CANCELED after settings finish is enough for the main screen to rebuild
        // its list. The list then shows both races in file order, the 30-hour one first as "1
        // day".
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);

        assertEquals(2, listview.getAdapter().getCount());
        MainActivityTest.assertRow(listview, 0, "F1 Monza", null, "1 day");
    }

    @Test
    public void helpShowsItsTextWithLinks() throws Exception {
        assertTopic(R.id.action_help, HelpActivity.class, R.id.help_text, "Help", R.string.topic_help);
    }

    @Test
    public void aboutShowsItsTextWithLinks() throws Exception {
        assertTopic(R.id.action_about, AboutActivity.class, R.id.about_text, "About", R.string.topic_about);
    }

    @Test
    public void broadcastRowsFollowTheirChannel() {
        // Set by hand because only the details activity is built here, not MainActivity.
        MainActivity.mResources = RuntimeEnvironment.getApplication().getResources();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaceDetailsActivity.class);
        String[] when = RaceData.cet(10);
        // Broadcast 1 is all "-", broadcast 2's channel starts with "#", and broadcast 3 is
        // "#Internet". circuit_info is "-", so there is no map link.
        String[] values = {"Other GT3", "Spa", "-", "Belgium", when[0], when[1],
                "-", "-", "-", "#ARD-SAT.1", "R1 10:00", "12:00", "#Internet", "https://stream.data.example/gt3", "-"};
        for (int i = 0; i < values.length; i++) {
            // Each extra is keyed by its field name, which is how the details screen reads them.
            intent.putExtra(RaceData.FIELDS[i], values[i]);
        }
        Activity details = Robolectric.buildActivity(RaceDetailsActivity.class, intent).setup().get();

        // no location: plain text
        TextView seriesCircuit = details.findViewById(R.id.series_circuit);
        assertEquals("GT3 Spa", seriesCircuit.getText().toString());
        // No link span over the first three characters shows that the text is plain.
        assertEquals(0, ((Spanned) seriesCircuit.getText()).getSpans(0, 3, URLSpan.class).length);
        // "-": hidden
        assertEquals(View.GONE, details.findViewById(R.id.broadcast1_channel).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.broadcast1_time).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.broadcast1_icon).getVisibility());
        // "#": grey, the "#" dropped; "ARD-SAT.1" shown as SAT.1; the "Rx" prefix kept
        assertEquals("SAT.1", text(details, R.id.broadcast2_channel));
        // A leading "#" dims the broadcast: the time text turns grey and the icon is drawn at
        // alpha 127, about half of 255.
        assertEquals(Color.LTGRAY, ((TextView) details.findViewById(R.id.broadcast2_time)).getCurrentTextColor());
        assertEquals("R1: 10:00 - 12:00 CET", text(details, R.id.broadcast2_time));
        assertEquals(R.drawable.logo_tv_sat1, drawable(details, R.id.broadcast2_icon));
        assertEquals(127, ((ImageView) details.findViewById(R.id.broadcast2_icon)).getImageAlpha());
        // "#Internet": no link yet
        assertEquals("Internet", text(details, R.id.broadcast3_channel));
        assertEquals("Internet stream: watch live", text(details, R.id.broadcast3_time));
        // "#Internet" keeps the label but adds no link span.
        assertNull(link(details.findViewById(R.id.broadcast3_time)));
    }

    private static void assertTopic(int menuItem, Class<? extends Activity> screenClass, int textId, String title,
                                    int topic) throws Exception {
        // No server is started, because only the menu item and the topic screen matter here.
        MainActivity main = RaceData.startMain().get();
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();

        assertEquals(title, screen.getActionBar().getTitle());
        TextView textView = screen.findViewById(textId);
        assertTrue(textView.getMovementMethod() instanceof LinkMovementMethod);
        // The text is compared after the HTML is rendered, so the string resource's markup has to
        // yield the same plain text.
        assertEquals(Html.fromHtml(screen.getString(topic)).toString(), textView.getText().toString());
        assertTrue(link(textView) != null);
        assertReturnsUp(screen);
    }

    /** Up is taken, toward MainActivity; Robolectric's system side leaves the task as it is. */
    private static void assertReturnsUp(Activity screen) {
        // clickMenuItem returns true only when the home item was handled.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), screen.getParentActivityIntent().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawable(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String link(TextView textView) {
        URLSpan[] spans = ((Spanned) textView.getText()).getSpans(0, textView.getText().length(), URLSpan.class);
        // Only the first span's URL is returned, or null when the text has no link.
        return spans.length == 0 ? null : spans[0].getURL();
    }
}
