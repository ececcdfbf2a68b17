package com.braletec.ccs.ink.jot.util;

import com.google.gson.Gson;

/**
 * JSON Client for Object to JSON and JSON to Object
 */
public class JSONClient {

    /**
     * @param object     the object to serialize
     * @param customType Entity Type
     * @return the JSON string
     */
    public static String buildJsonFromObject(Object object, Class customType) {
        // A new Gson is created for each conversion.
        return new Gson().toJson(object, customType);
    }

    /**
     * @param json          jsonString which is sent as a response from webservice
     * @param responseClass entity class to build from the JSON
     * @return the built object, which could be casted to the entity class
     */
    public static Object buildObjectFromJson(String json, Class responseClass) {
        // Logs the full response JSON when debug logging is on.
        JotLog.d("JOT.JsonClient", "Json=" + json);
        return new Gson().fromJson(json, responseClass);
    }
}
