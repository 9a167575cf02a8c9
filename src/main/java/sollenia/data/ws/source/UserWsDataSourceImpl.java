/*
 * Builds JSON request bodies from the caller's arguments and passes them to the CalmeDexApi
 * Retrofit interface. The Single it gets back is returned unchanged, so subscribing, threading and
 * error handling stay with the caller. Retrofit's RxJava call adapter sends no request until that
 * Single is subscribed.
 */
package sollenia.data.ws.source;

import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.entity.JsonRequest;
import sollenia.data.ws.entity.UserApiWrap;
import sollenia.data.ws.entity.VerifyLactationResponse;

import io.reactivex.Single;

public class UserWsDataSourceImpl implements UserWsDataSource {
    private final CalmeDexApi calmeDexApi;
    public UserWsDataSourceImpl(CalmeDexApi calmeDexApi){
        this.calmeDexApi=calmeDexApi;
    }


    @Override
    public Single<UserApiWrap> login(String codeOption, String codeDocType, String docNumber, String dateOfBirth) {
        //JSON Request
        JsonRequest jsonRequest= new JsonRequest();
        // These keys are the field names sent to the service, so each parameter maps onto one of
        // them; for example, dateOfBirth goes out as "fecNacimiento".
        jsonRequest.add("codOpcion", codeOption);
        jsonRequest.add("codTipDoc", codeDocType);
        jsonRequest.add("numDoc", docNumber);
        jsonRequest.add("fecNacimiento", dateOfBirth);

        return calmeDexApi.doLogin(jsonRequest.toJson());
    }

    @Override
    public Single<VerifyLactationResponse> verifyLactation(String docType, String docNumber){
        JsonRequest jsonRequest = new JsonRequest();
        // Only the document type and number are sent; login also sends the option code and the
        // birth date.
        jsonRequest.add("codTipDoc", docType);
        jsonRequest.add("numDoc", docNumber);

        return calmeDexApi.verifyLactationResult(jsonRequest.toJson());
    }
}
