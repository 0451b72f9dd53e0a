package com.solrara.carracingontv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: races file lines dated relative to now, the stand-in server in stubs/ and the app's start. */
final class RaceData {

    static final String[] FIELDS = {"series", "circuit", "circuit_info", "country", "race_date", "race_time",
            "broadcast1_channel", "broadcast1_time_start", "broadcast1_time_end",
            "broadcast2_channel", "broadcast2_time_start", "broadcast2_time_end",
            "broadcast3_channel", "broadcast3_time_start", "broadcast3_time_end"};

    private RaceData() {
    }

    /** Date and time in CET, hours from now. */
    static String[] cet(double hoursFromNow) {
        Date date = new Date(System.currentTimeMillis() + (long) (hoursFromNow * 3600 * 1000));
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("CET"));
        return format.format(date).split(" ");
    }

    /** One race line at that date and time, with the broadcast fields given, or "-" for those left out. */
    static String race(String series, String circuit, String country, String[] when, String... broadcasts) {
        String[] values = new String[15];
        Arrays.fill(values, "-");
        values[0] = series;
        values[1] = circuit;
        values[2] = circuit + " circuit";
        values[3] = country;
        values[4] = when[0];
        values[5] = when[1];
        System.arraycopy(broadcasts, 0, values, 6, broadcasts.length);
        StringBuilder line = new StringBuilder("<race>");
        for (int i = 0; i < 15; i++) {
            line.append('<').append(FIELDS[i]).append('>').append(values[i]).append("</").append(FIELDS[i]).append('>');
        }
        return line.append("</race>").toString();
    }

    /** Starts MainActivity while the stand-in serves these race lines, then stops the stand-in. */
    static ActivityController<MainActivity> startMainWith(String... races) throws IOException, InterruptedException {
        File file = File.createTempFile("races", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + String.join("\n", races) + "\n").getBytes("UTF-8"));
        String java = System.getProperty("java.home") + "/bin/java";
        Process server = new ProcessBuilder(java, "stubs/RaceDataServer.java", file.getPath()).redirectErrorStream(true).start();
        // the stand-in runs in its own JVM: in Robolectric's, the JDK's TLS server breaks
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null || !line.startsWith("RaceDataServer: serving")) {
            server.destroy();
            throw new IOException("the stand-in did not start: " + line);
        }
        try {
            return startMain();
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    /** Starts MainActivity as Android does and lets its download (or its failure) reach the screen. */
    static ActivityController<MainActivity> startMain() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().request.thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
