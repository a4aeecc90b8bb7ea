package com.dratedex.nhkradio.model;

import java.util.List;

/**
 * Youdao's answer: errorCode is 0 on success, and translation holds the translated pieces in
 * order.
 */
public class YoudaoTranslation {
    private int errorCode;
    private List<String> translation;

    public int getErrorCode() {
        return errorCode;
    }

    public List<String> getTranslation() {
        return translation;
    }
}
