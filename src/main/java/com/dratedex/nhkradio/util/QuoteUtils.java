/*
 * Strips ordinary links out of article HTML in one regex pass and copies everything else through
 * unchanged.
 */
package com.dratedex.nhkradio.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cleans article HTML before it is shown.
 */
public final class QuoteUtils {

    /**
     * The \b keeps tags such as abbr from matching, the reluctant body stops at the first closing
     * tag, and DOTALL lets link text span lines.
     */
    private static final Pattern LINK = Pattern.compile("<a\\b([^>]*)>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Drops the &lt;a&gt; and &lt;/a&gt; tags of every link and keeps its text, so nothing in the
     * page leads elsewhere. Dictionary links, whose href is "javascript:...", stay whole, as their
     * onclick shows the word's meaning. For example, {@code <a href="https://x">word</a>} becomes
     * {@code word}.
     */
    public static String removeLinks(String html) {
        Matcher matcher = LINK.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String kept = matcher.group(1).contains("href=\"javascript:") ? matcher.group() : matcher.group(2);
            // quoteReplacement keeps a $ or \ in the kept text from being read as a group
            // reference, e.g. in "a$1\b".
            matcher.appendReplacement(result, Matcher.quoteReplacement(kept));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
