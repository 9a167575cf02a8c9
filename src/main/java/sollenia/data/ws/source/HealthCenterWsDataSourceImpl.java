/*
 * Sends a health-center lookup through CalmeDexApi, with the code under codCentro in a one-field
 * JSON request, and returns the GetHealthCenterResponse unmapped and with no error handling added.
 */
package sollenia.data.ws.source;

import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.entity.GetHealthCenterResponse;
import sollenia.data.ws.entity.JsonRequest;

import io.reactivex.Single;

public class HealthCenterWsDataSourceImpl implements HealthCenterWsDataSource {

    private final CalmeDexApi calmeDexApi;

    public HealthCenterWsDataSourceImpl(CalmeDexApi calmeDexApi) {
        super();
        this.calmeDexApi = calmeDexApi;
    }

    @Override
    public Single<GetHealthCenterResponse> getHealthCenter(String healthCenterCode) {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("codCentro", healthCenterCode);

        return calmeDexApi.getHealthCenter(jsonRequest.toJson());
    }
}
