/*
 * Declares fetching the reference list for a document type and number.
 */
package sollenia.data.ws.source;

import sollenia.data.ws.entity.GetRefListResponse;

import io.reactivex.Single;

public interface RefWsDataSource {

    Single<GetRefListResponse> getRefList(String docTypeValue, String numDoc);
}
