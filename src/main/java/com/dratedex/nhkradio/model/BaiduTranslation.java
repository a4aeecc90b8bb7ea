/*
 * Keeps only what the app reads from the translation response: the result list, each entry reduced
 * to its translated text. Gson skips every other field.
 */
package com.dratedex.nhkradio.model;

import java.util.List;

/**
 * Baidu's answer; each entry of trans_result holds one translated piece in dst.
 */
public class BaiduTranslation {
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
