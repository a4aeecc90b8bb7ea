/*
 * A mutable holder the app fills by hand. The no-argument constructors and setters let a caller
 * start with an empty object and add items field by field. It extends BaseModel, as the parsed
 * feeds do, so it can be handled in the same places.
 */
package com.dratedex.nhkradio.model;

import java.util.List;

/**
 * The editorials list. It is not parsed but built from an Items response by TokushuFragmentV2.
 */
public class ShasetsuNews extends BaseModel {
    /**
     * null until setItem is called, since the constructor sets nothing.
     */
    private List<ItemBean> item;

    public ShasetsuNews() {
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * One editorial: its date (yyyyMMdd), description, title and article link.
     */
    public static class ItemBean {
        private String date;
        private String description;
        private String title;
        private String link;

        /**
         * Needed for building an entry empty and setting its fields one by one.
         */
        public ItemBean() {
        }

        public String getDate() {
            return date;
        }

        /**
         * Nothing checks the format; whatever string is passed is stored and returned unchanged.
         */
        public void setDate(String date) {
            this.date = date;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
