package com.braletec.sig.android.util;

import org.json.JSONObject;

public class JSONObjects {
    
    /**
     * Returns true if the value of a node is not null and present in a {@link JSONObject}.  Note: This is in contrast 
     * to {@link JSONObject#has(String)} which only checks for presence, not for nullness.
     * 
     * @param jsonObj node's parent to validate
     * @param name node name to validate
     * @return boolean value indicating nullness for specified name node
     */
    public static boolean hasValidValue(JSONObject jsonObj, String name) {
        // isNull is true both for a missing key and for JSON null. has rules out the missing case,
        // so this is true only for a present, non-null value.
        return jsonObj.has(name) && !jsonObj.isNull(name);
    }
    
    /**
	 * Get the value of a JSONObject as a String, or an empty String instead of a 'null' value.
	 * 
	 * @param jsonObj
	 *            - JSONObject
	 * @param key
	 *            - String containing key to the JSONObject
	 * @return the value of a JSONObject as a String, or "" if it is missing or null
	 */
    public static String getOptString(JSONObject jsonObj, String key) {
        // optString on a JSON null would return the text "null", so the null case is mapped to ""
        // first.
        return jsonObj.isNull(key) ? "" : jsonObj.optString(key);
    }
}
