/*
 * Pairs a message with the screen locations it belongs to; Gson sets both, and only getters
 * follow.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A message shown on the screens named in locations, filled by Gson from the list content
 * "resources".
 */
public class ScreenMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> locations;
    /**
     * This is the nested ScreenMessage.Message, not the domain Message class of the same package.
     */
    private Message message;

    public List<String> getLocations() {
        return locations;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * The message body. The library reads none of its fields.
     */
    public static class Message implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
