/*
 * Gson fills both fields by key name and nothing sets them afterwards, so a missing key leaves
 * null.
 */
package com.dratedex.nhkradio.model;

/**
 * A radio programme, parsed by Gson from {"title":..,"url":..}: its name and the address of its
 * audio.
 */
public class Radio {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
