/*
 * Reply of the appointment list; dataItem holds the wrapper, which is null when absent.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public class GetApptListResponse extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public ApptListWrap apptListWrap;
}
