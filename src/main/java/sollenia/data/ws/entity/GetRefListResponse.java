/*
 * Reply of the referral list. The rows sit under dataItem and then dataListaReferencia, and either
 * level is null when its key is absent.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRefListResponse extends CalmeDexRestApiError {
    @SerializedName("dataItem")
    public WrapRefList wrapRefList;

    public class WrapRefList {
        @SerializedName("dataListaReferencia")
        public List<ReferenceApi> referenceApiList;
    }
}
