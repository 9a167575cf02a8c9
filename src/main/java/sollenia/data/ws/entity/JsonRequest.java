/*
 * Builds a request body key by key and hands out the JsonObject that the API methods take as their
 * body.
 */
package sollenia.data.ws.entity;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonRequest {

    private final String TAG = JsonRequest.class.getSimpleName();
    private final JsonObject body;

    public JsonRequest() {
        body = new JsonObject();
    }

    /**
     * Adding a key that is already present replaces its earlier value, as JsonObject does.
     */
    public void add(final String key, final String val) {
        body.addProperty(key, val);
    }

    public void add(final String key, final double val) {
        body.addProperty(key, val);
    }

    public void add(final String key, final int val) {
        body.addProperty(key, val);
    }

    public void addJson(final String key, final JsonElement val) {
        body.add(key, val);
    }

    /**
     * Returns the same object, not a copy, so later add calls still change a body that was already
     * handed out.
     */
    public JsonObject toJson() {
        // only the keys are logged, values may hold credentials
        Log.d(TAG, body.keySet().toString());
        return body;
    }

}
