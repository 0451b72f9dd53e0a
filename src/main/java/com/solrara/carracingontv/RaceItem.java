/*
 * Plain holder for one race row: an id plus fifteen strings that match the columns of
 * MySQLiteHelper's races table one to one, set all at once by the constructor or one by one by the
 * setters. Fields have package access and only id has a getter, so code in the same package reads
 * the strings directly. toString gives the series and circuit joined by a space.
 */
package com.solrara.carracingontv;

public class RaceItem {

    /**
     * A long covers the full 64-bit range of a SQLite integer primary key.
     */
    long id;

    /**
     * These initialisers run before the constructor body, and the single constructor overwrites
     * every field, so the empty strings and the "<>" of circuit_info never remain on a built
     * object; null arguments are stored as null.
     */
    String series = new String();
    String circuit = new String();
    String circuit_info = new String("<>");
    String country = new String();
    String race_date = new String();
    String race_time = new String();
    String broadcast1_channel = new String();
    String broadcast1_time_start = new String();
    String broadcast1_time_end = new String();
    String broadcast2_channel = new String();
    String broadcast2_time_start = new String();
    String broadcast2_time_end = new String();
    String broadcast3_channel = new String();
    String broadcast3_time_start = new String();
    String broadcast3_time_end = new String();

    /**
     * Arguments follow the column order of the table's CREATE statement, all strings in a row, so
     * swapping two at a call site still compiles and silently mislabels the data.
     */
    public RaceItem(long id, String series, String circuit, String circuit_info, String country, String race_date,
                    String race_time, String broadcast1_channel, String broadcast1_time_start,
                    String broadcast1_time_end, String broadcast2_channel, String broadcast2_time_start,
                    String broadcast2_time_end, String broadcast3_channel, String broadcast3_time_start,
                    String broadcast3_time_end) {
        this.id = id;
        this.series = series;
        this.circuit = circuit;
        this.circuit_info = circuit_info;
        this.country = country;
        this.race_date = race_date;
        this.race_time = race_time;
        this.broadcast1_channel = broadcast1_channel;
        this.broadcast1_time_start = broadcast1_time_start;
        this.broadcast1_time_end = broadcast1_time_end;
        this.broadcast2_channel = broadcast2_channel;
        this.broadcast2_time_start = broadcast2_time_start;
        this.broadcast2_time_end = broadcast2_time_end;
        this.broadcast3_channel = broadcast3_channel;
        this.broadcast3_time_start = broadcast3_time_start;
        this.broadcast3_time_end = broadcast3_time_end;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Each setter replaces one field without any check, so empty or null values are stored as
     * given.
     */
    public void setSeries(String series) {
        this.series = series;
    }

    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }

    public void setCircuitInfo(String circuit_info) {
        this.circuit_info = circuit_info;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRaceDate(String race_date) {
        this.race_date = race_date;
    }

    public void setRaceTime(String race_time) {
        this.race_time = race_time;
    }

    public void setBroadcast1Channel(String broadcast1_channel) {
        this.broadcast1_channel = broadcast1_channel;
    }

    public void setBroadcast1TimeStart(String broadcast1_time_start) {
        this.broadcast1_time_start = broadcast1_time_start;
    }

    public void setBroadcast1TimeEnd(String broadcast1_time_end) {
        this.broadcast1_time_end = broadcast1_time_end;
    }

    public void setBroadcast2Channel(String broadcast2_channel) {
        this.broadcast2_channel = broadcast2_channel;
    }

    public void setBroadcast2TimeStart(String broadcast2_time_start) {
        this.broadcast2_time_start = broadcast2_time_start;
    }

    public void setBroadcast2TimeEnd(String broadcast2_time_end) {
        this.broadcast2_time_end = broadcast2_time_end;
    }

    public void setBroadcast3Channel(String broadcast3_channel) {
        this.broadcast3_channel = broadcast3_channel;
    }

    public void setBroadcast3TimeStart(String broadcast3_time_start) {
        this.broadcast3_time_start = broadcast3_time_start;
    }

    public void setBroadcast3TimeEnd(String broadcast3_time_end) {
        this.broadcast3_time_end = broadcast3_time_end;
    }

    @Override
    public String toString() {
        return series + " " + circuit ;
    }
}
