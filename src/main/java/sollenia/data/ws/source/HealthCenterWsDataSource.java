/*
 * Declares the lookup of one health center by its code, returning the raw response.
 */
package sollenia.data.ws.source;

import sollenia.data.ws.entity.GetHealthCenterResponse;

import io.reactivex.Single;

public interface HealthCenterWsDataSource {

    Single<GetHealthCenterResponse> getHealthCenter(String healthCenterCode);
}
