package unnamed;

import com.google.gson.Gson;

/**
 * Maps objects to JSON and back with Gson (field names are the JSON keys, nulls are left out).
 * Parse errors (JsonSyntaxException) reach the caller.
 */
public class JsonMapper {

    private final Gson gson = new Gson();

    public String convert(Object object, Class type) {
        return gson.toJson(object, type);
    }

    public Object convert(String json, Class type) {
        return gson.fromJson(json, type);
    }
}
