/*
 * Two nested wrappers that let Gson follow the data and list keys down to the article objects.
 */
package com.dratedex.nhkradio.model;

import java.util.List;

/**
 * The kiji response, {"data":{"list":[...]}}; the articles are in data.list.
 */
public class KijiMain {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Kiji> list;

        public List<Kiji> getList() {
            return list;
        }
    }
}
