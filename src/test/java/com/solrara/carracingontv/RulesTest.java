/*
 * Tests of the rules behind the race list, run under Robolectric for access to resources.
 * DatabaseItems is fed the same token sequence that a race line yields, then checked for its text
 * forms and for how it recovers from a misplaced field. MainActivity's static getTextViewTimeLeft
 * and convertBroadcastTimeDatePrefix are called with CET times relative to now from RaceData.cet.
 * The time-left array has five elements: headline, days, hours, minutes, and a past flag given as
 * the string "true" or "false".
 */
package com.solrara.carracingontv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The race list as text, then the rules the list rests on: the time left, the token parser, broadcast dates. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Fixed races in the fifteen-field order of RaceData.FIELDS; their dates are used only as
     * text, never for time left.
     */
    private static final String[] MONZA = {"F1", "Monza", "Monza circuit", "Italy", "05-09-2027", "15:00",
            "RTL Television", "14:00", "17:00", "-", "-", "-", "-", "-", "-"};
    private static final String[] SPA = {"WEC", "Spa", "Spa circuit", "Belgium", "06-05-2028", "13:30",
            "Eurosport", "13:00", "19:30", "-", "-", "-", "-", "-", "-"};

    @Before
    public void setResources() {
        // The static resources that MainActivity code reads are set before each test, because no
        // activity is started here to set them.
        MainActivity.mResources = RuntimeEnvironment.getApplication().getResources();
    }

    @Test
    public void raceListAsText() {
        DatabaseItems items = parsed(tokens(MONZA), tokens(SPA));

        // Each race gives five lines prefixed with its index: a marker line, then series, circuit,
        // date and time. Circuit info, country and broadcasts are left out of this text.
        assertEquals("[0] RaceItem\n[0] > F1\n[0] > Monza\n[0] > 05-09-2027\n[0] > 15:00\n"
                + "[1] RaceItem\n[1] > WEC\n[1] > Spa\n[1] > 06-05-2028\n[1] > 13:30\n", items.getRaceListOneString());
        assertEquals(Arrays.asList("F1 Monza\n05-09-2027", "WEC Spa\n06-05-2028"), items.getRaceListStringArray());
    }

    @Test
    public void fieldOutOfPlaceKeepsThePreviousRaceAndTheNextRaceParses() {
        List<String> broken = tokens(SPA);
        // Token 1 is the first field name; misspelling it puts a field out of place in the second
        // race.
        broken.set(1, "seriez");
        List<RaceItem> races = parsed(tokens(MONZA), broken, tokens(SPA)).getRaceList();

        // Three entries still result. The broken race repeats the previous race's values (entry 1
        // reads Monza again), and the third race parses whole.
        assertEquals(3, races.size());
        assertEquals("F1 Monza", races.get(1).toString());
        assertEquals("Italy", races.get(1).country);
        assertEquals("WEC Spa", races.get(2).toString());
        assertEquals("13:30", races.get(2).race_time);
    }

    @Test
    public void timeLeftHeadlineTakesTheLargestUnit() {
        // 50.5 hours is 2 days, 2 hours and 30 minutes, and the headline takes the largest nonzero
        // unit. So 5.5 hours reads "5 hours" with "0 days", and 25.5 hours gives the singular "1
        // day" and "1 hour".
        assertTimeLeft(50.5, "2 days", "2 days", "2 hours");
        assertTimeLeft(25.5, "1 day", "1 day", "1 hour");
        assertTimeLeft(5.5, "5 hours", "0 days", "5 hours");
        assertTimeLeft(1.5, "1 hour", "0 days", "1 hour");
        assertTimeLeft(0.5, "\\d+ min", "0 days", "0 hours");
    }

    @Test
    public void startedRaceShowsNoTimeLeftAndIsPastAfter36Hours() {
        // A race that has already started, here up to 11.5 hours ago, counts down to "0 min" and
        // is not yet past.
        assertTimeLeft(-1, "0 min", "0 days", "0 hours");
        assertTimeLeft(-11.5, "0 min", "0 days", "0 hours");
        // 36.5 hours back is past on any weekday, unlike the 12 to 36 hour window tested below.
        String[] when = RaceData.cet(-36.5);
        assertEquals("true", MainActivity.getTextViewTimeLeft(when[0], when[1])[4]);
    }

    @Test
    public void raceIsPastAfter12HoursOnlyOnSundayOrMonday() {
        // Steps from 12.5 back to 35.5 hours in the past. The race start's weekday is taken in the
        // system zone, and a race in this window counts as past only when that day is a Sunday or
        // a Monday.
        for (double hours = -12.5; hours > -36; hours -= 1) {
            String[] when = RaceData.cet(hours);
            DayOfWeek day = ZonedDateTime.now(ZoneId.systemDefault()).plusMinutes((long) (hours * 60)).getDayOfWeek();
            boolean sundayOrMonday = day == DayOfWeek.SUNDAY || day == DayOfWeek.MONDAY;
            assertEquals(when[0] + " " + when[1] + " " + day, String.valueOf(sundayOrMonday),
                    MainActivity.getTextViewTimeLeft(when[0], when[1])[4]);
        }
    }

    @Test
    public void unreadableDateLeavesTheRaceListed() {
        // A date in the wrong format gives "<>" in each text slot and "false", so the race is not
        // dropped as past.
        assertArrayEquals(new String[] {"<>", "<>", "<>", "<>", "false"}, MainActivity.getTextViewTimeLeft("05.09.2027", "15:00"));
    }

    @Test
    public void broadcastDatePrefixBecomesTheWeekday() {
        // A bracketed dd-MM-yyyy prefix is replaced by the short weekday name. Text with no
        // brackets, or with another bracketed form, comes back unchanged.
        assertEquals("Sun 21:00", MainActivity.convertBroadcastTimeDatePrefix("[03-09-2017] 21:00"));
        assertEquals("21:00", MainActivity.convertBroadcastTimeDatePrefix("21:00"));
        assertEquals("[3 Sep] 21:00", MainActivity.convertBroadcastTimeDatePrefix("[3 Sep] 21:00"));
        assertEquals("[Sep-2017] 21:00", MainActivity.convertBroadcastTimeDatePrefix("[Sep-2017] 21:00"));
    }

    /** The tokens that HttpRequestRunnable reads from one race line. */
    private static List<String> tokens(String[] values) {
        List<String> tokens = new ArrayList<>();
        // Each race starts with the element name "race" and then alternates field name and value,
        // 31 tokens in all.
        tokens.add("race");
        for (int i = 0; i < 15; i++) {
            tokens.add(RaceData.FIELDS[i]);
            tokens.add(values[i]);
        }
        return tokens;
    }

    @SafeVarargs
    private static DatabaseItems parsed(List<String>... races) {
        DatabaseItems items = new DatabaseItems();
        for (List<String> race : races) {
            for (String token : race) {
                items.addItem(token);
            }
        }
        // Parsing runs once, after every token of every race has been added.
        items.parseItemList();
        return items;
    }

    private static void assertTimeLeft(double hours, String headline, String days, String hoursLeft) {
        String[] when = RaceData.cet(hours);
        String[] left = MainActivity.getTextViewTimeLeft(when[0], when[1]);
        assertTrue(left[0] + " is not " + headline, left[0].matches(headline));
        assertEquals(days, left[1]);
        assertEquals(hoursLeft, left[2]);
        assertTrue(left[3].matches("\\d+ min"));
        assertEquals("false", left[4]);
    }
}
