/*
 * Generic reply whose dataItem is kept as raw JSON for callers to read themselves; error fields
 * come from the parent.
 */
package sollenia.data.ws.entity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Default json object.
 */
@SuppressWarnings("unused")
public class JsonWrap extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public JsonObject jsonData;
}
