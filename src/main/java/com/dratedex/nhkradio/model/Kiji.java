/*
 * Read-only holder of one article: Gson fills the four private fields by key name, and the getters
 * expose them.
 */
package com.dratedex.nhkradio.model;

/**
 * One channel article (kiji) from the app's server, parsed by Gson from its title, description,
 * images and link fields.
 */
public class Kiji {
    /**
     * No annotations rename fields, so each name must equal its JSON key.
     */
    private String title;
    private String description;
    private String images;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The image address, loaded as is by Glide.
     */
    public String getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }
}
