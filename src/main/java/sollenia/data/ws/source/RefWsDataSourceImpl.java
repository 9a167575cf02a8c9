/*
 * Sends a reference-list request through CalmeDexApi, with the document type under codTipDoc and
 * the number under numDoc, and returns GetRefListResponse unmapped and with no error handling
 * added.
 */
package sollenia.data.ws.source;

import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.entity.GetRefListResponse;
import sollenia.data.ws.entity.JsonRequest;

import io.reactivex.Single;

public class RefWsDataSourceImpl implements RefWsDataSource {

    private final CalmeDexApi calmeDexApi;

    public RefWsDataSourceImpl(CalmeDexApi calmeDexApi) {
        super();
        this.calmeDexApi = calmeDexApi;
    }

    @Override
    public Single<GetRefListResponse> getRefList(String docTypeValue, String numDoc) {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("codTipDoc", docTypeValue);
        jsonRequest.add("numDoc", numDoc);

        return calmeDexApi.getRefList(jsonRequest.toJson());
    }
}
