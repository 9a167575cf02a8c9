/*
 * Reply carrying a single health center as the object under dataItem.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public class GetHealthCenterResponse extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public HealthCenterApi centerApi;
}
