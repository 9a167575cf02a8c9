package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

import sollenia.data.ws.api.CalmeDexApi;

/**
 * Error fields every service reply carries. codError is "0" on success; desError is the
 * service's message.
 */
public class CalmeDexRestApiError {
    @SerializedName("codError")
    public String codError;
    @SerializedName("desError")
    public String desError;

    public boolean hasError() {
        return !CalmeDexApi.Status.SUCCESS.getValue().equals(codError);
    }

    public String getDesError() {
        return desError;
    }
}
