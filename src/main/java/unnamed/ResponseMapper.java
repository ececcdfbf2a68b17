package unnamed;

import com.braletec.sig.android.util.Json;

/**
 * Maps a JSON reply onto a response class through the library's configured Gson (util.Json), so
 * Dollar values and service errors are read the same way as in JPService.post.
 */
public class ResponseMapper {

    public <T> T parse(String json, Class<T> type) {
        return Json.fromJson(json, type);
    }
}
