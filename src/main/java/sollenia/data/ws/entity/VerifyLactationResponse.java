/*
 * Lactation check reply; as in JsonWrap, dataItem is kept as raw JSON, but this class is final.
 */
package sollenia.data.ws.entity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class VerifyLactationResponse extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public JsonObject jsonObject;
}
