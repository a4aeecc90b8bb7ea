/*
 * Nested holders Gson fills from the notice response. Nothing sets a value after parsing, so every
 * field comes from the JSON as is, and a missing key leaves a string field null.
 */
package com.dratedex.nhkradio.model;

import java.util.List;

/**
 * The notice response, {"data":{"list":[...]}}. Each entry holds the latest version with its
 * description, and a notice, each in English, simplified and traditional Chinese.
 */
public class Notice {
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
         * Each entry pairs a version with texts in three languages; all nine fields map to JSON
         * keys of the same names.
         */
        public static class ListBean {
            private String version;
            private String descEn;
            private String descCn;
            private String descTw;
            /**
             * majorUpdate and noticeId are primitives, so a missing key reads as false or 0 rather
             * than null.
             */
            private boolean majorUpdate;
            private int noticeId;
            private String noticeEn;
            private String noticeCn;
            private String noticeTw;

            public String getVersion() {
                return version;
            }

            public String getDescEn() {
                return descEn;
            }

            public String getDescCn() {
                return descCn;
            }

            public String getDescTw() {
                return descTw;
            }

            public boolean isMajorUpdate() {
                return majorUpdate;
            }

            public int getNoticeId() {
                return noticeId;
            }

            public String getNoticeEn() {
                return noticeEn;
            }

            public String getNoticeCn() {
                return noticeCn;
            }

            public String getNoticeTw() {
                return noticeTw;
            }
        }
    }
}
