package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for get current user.
 */
public class UserApiWrap extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public UserApi userApi;

    /**
     * Returns this same object, not a copy, since the response itself carries the error fields.
     */
    public CalmeDexRestApiError getError() {
        return this;
    }
}
