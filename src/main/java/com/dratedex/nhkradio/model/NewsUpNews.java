/*
 * Wraps the feed in BaseModel. The articles are reached only through channel.item, and each entry
 * is read by getters.
 */
package com.dratedex.nhkradio.model;

import java.util.List;

/**
 * NHK's news-up feed, {"channel":{"item":[...]}}, a single page.
 */
public class NewsUpNews extends BaseModel {
    private ChannelBean channel;

    public ChannelBean getChannel() {
        return channel;
    }

    public static class ChannelBean {
        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        /**
         * Lets the parsed list be replaced. item is null when the feed lacks an item key, because
         * Gson leaves missing fields unset.
         */
        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /**
         * imgPath and link are relative to "https://www3.nhk.or.jp/news/".
         */
        public static class ItemBean {
            private String title;
            private String description;
            private String imgPath;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getImgPath() {
                return imgPath;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
