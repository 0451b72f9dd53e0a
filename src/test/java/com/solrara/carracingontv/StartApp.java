package com.solrara.carracingontv;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, not a test (the plain test run skips it): starts MainActivity as Android
 * does, lets its download finish and prints what the main screen shows.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = RaceData.startMain().get();

        System.out.println("== " + activity.getActionBar().getTitle() + " ==");
        ListView listview = activity.findViewById(R.id.listview);
        ListAdapter adapter = listview.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listview);
            String line = text(row, R.id.series_circuit) + " | " + text(row, R.id.date_time);
            if (row.findViewById(R.id.time_left).getVisibility() == View.VISIBLE) {
                line = line + " | " + text(row, R.id.time_left);
            }
            System.out.println(line);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
