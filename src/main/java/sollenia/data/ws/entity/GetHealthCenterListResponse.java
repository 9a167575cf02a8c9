/*
 * Reply carrying many health centers, where dataItem is a JSON array rather than a single object.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHealthCenterListResponse extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public List<HealthCenterApi> healthCenterApiList;
}
