/*
 * Declares the user web calls: a lactation check by document type and number, and a login that
 * returns the raw UserApiWrap.
 */
package sollenia.data.ws.source;

import sollenia.data.ws.entity.UserApiWrap;
import sollenia.data.ws.entity.VerifyLactationResponse;

import io.reactivex.Single;

public interface UserWsDataSource {
    Single<VerifyLactationResponse> verifyLactation(String docType, String docNumber);
    Single<UserApiWrap> login(String codeOption, String codeDocType, String docNumber, String dateOfBirth);
}
