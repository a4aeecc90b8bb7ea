/*
 * Gson target for the editorials response. Its nested holders have getters but no setters, so
 * every value comes from the JSON as parsed.
 */
package com.dratedex.nhkradio.model;

import java.util.List;

/**
 * The editorials response of the app's server, {"data":{"list":[...]}}.
 */
public class Items {
    /**
     * Left null by Gson when the response has no data key, so callers reaching into
     * getData().getList() depend on it being present.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * release_date starts with the date as yyyyMMdd; id names the article page.
         */
        public static class ListBean {
            /**
             * Field names match the JSON keys, so release_date stays in snake case; renaming it
             * would stop Gson from filling it.
             */
            private String id;
            private String title;
            private String description;
            private String release_date;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getRelease_date() {
                return release_date;
            }
        }
    }
}
