/*
 * Holds the result of a list-content request: warning messages with codes, screen messages and an
 * ordered map of receipt filters. The lookup helpers scan these collections linearly and return
 * the first match or null. The nested ScreenContent flattens a list of screen messages into a map
 * from each location to its message.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.CacheActivityData;
import com.braletec.sig.android.domain.ScreenMessage;
import com.braletec.sig.android.domain.ScreenMessage.Message;
import com.braletec.sig.android.domain.WarningMessage;
import com.braletec.sig.android.domain.receipt.ReceiptFilterList;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListContentResponse extends JPResponse implements Serializable {
    private List<WarningMessage> contentList;
    private List<ScreenMessage> resources;
    private LinkedHashMap<String, ReceiptFilterList> filters;

    /**
     * Walks the filters in insertion order and returns the first whose label equals the argument,
     * or null; setFilters must have been called first, because a null map throws here.
     */
    public ReceiptFilterList findFilterByLabel(String label) {
        ReceiptFilterList result = null;
        for (ReceiptFilterList filter : filters.values()) {
            if (filter.getLabel().equals(label)) {
                result = filter;
                break;
            }
        }
        return result;
    }

    public LinkedHashMap<String, ReceiptFilterList> getFilters() {
        return filters;
    }

    public void setFilters(LinkedHashMap<String, ReceiptFilterList> filters) {
        this.filters = filters;
    }


    /**
     * Same scan as findFilterByLabel, but returns the map key of the first matching filter; it
     * fetches each value again by key, so a null filters map throws.
     */
    public String findFilterKeyFromLabel(String label) {
        for (String key : filters.keySet()) {
            if (filters.get(key).getLabel().equals(label)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Copies every warning message into a new CacheActivityData under its code; with no content
     * list it returns an empty holder rather than null.
     */
    public CacheActivityData getWarningMessages() {
        CacheActivityData cacheData = new CacheActivityData();
        if (getContentList() != null) {
            for (WarningMessage msg : getContentList()) {
                cacheData.putCacheData(msg.getCode(), msg.getContent());
            }
        }
        return cacheData;
    }


    /**
     * The first message whose code equals key wins. Null is returned both when there is no list
     * and when nothing matches, so callers cannot tell these apart.
     */
    public String findMessageByKey(String key) {
        if (getContentList() != null) {
            for (WarningMessage message : getContentList()) {
                if (message.getCode().equals(key)) {
                    return message.getContent();
                }
            }
        }
        return null;
    }
    
    public List<ScreenMessage> getScreenContent() {
        return resources;
    }

    public void setResources(List<ScreenMessage> resources) {
        this.resources = resources;
    }
    
    public List<WarningMessage> getContentList() {
        return contentList;
    }

    public void setContentList(List<WarningMessage> contentList) {
        this.contentList = contentList;
    }

    
    /**
     * Keeps the response it was made from together with a location-to-message map built once in
     * the constructor.
     */
    public static class ScreenContent implements Serializable{
        final ListContentResponse response;
        Map<String, Message> messages;

        public ScreenContent(ListContentResponse response, List msgs) {
            this.response = response;
            // ConcurrentHashMap rejects null keys and values, which is why flattenResources only
            // stores entries whose location and message are both non-null.
            this.messages = new ConcurrentHashMap<String, Message>();
            if (msgs != null) {
                flattenResources(msgs);
            }
        }

        // Maps every location of each screen message to that message
        private void flattenResources(List<ScreenMessage> msgs) {
             // If two screen messages list the same location, the later one in the list replaces
             // the earlier one in the map.
             for (int i = 0; i < msgs.size(); i++) {
                 ScreenMessage curr = msgs.get(i);
                 List<String> locs = curr.getLocations();
                 for (int j = 0; j< locs.size(); j++) {
                     String loc = locs.get(j);
                     if (curr.getMessage() != null && loc != null && curr.getMessage() != null) {
                         messages.put(loc, curr.getMessage());
                     }
                 }
             }

        }

        /**
         * Returns null for an unknown location; passing a null location throws
         * NullPointerException, because ConcurrentHashMap does not accept null lookups.
         */
        public Message getMessage(String location) {
            return messages.get(location);
        }
    }
}
