package com.dratedex.nhkradio.model;

import java.util.List;

/**
 * One page of NHK's video feed, {"channel":{"hasNext":..,"item":[...]}}. hasNext tells whether a
 * further page exists.
 */
public class VideoNews extends BaseModel {
    private ChannelBean channel;

    public ChannelBean getChannel() {
        return channel;
    }

    public static class ChannelBean {
        private boolean hasNext;
        private List<ItemBean> item;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /**
         * imgPath and link are relative to "https://www3.nhk.or.jp/news/".
         */
        public static class ItemBean {
            private String title;
            private String imgPath;
            private String link;

            public String getTitle() {
                return title;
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
