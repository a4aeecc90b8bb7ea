package com.dratedex.nhkradio.holder;

/** Message that contains an instance of a string */
public final class StringMessage {
    public String message;

    /**
     * Stores the message reference as given; null and empty are allowed.
     */
    public StringMessage(String message) {
        this.message = message;
    }
}
