/*
 * Fetches one health center from the web-service data source and turns the response into the
 * output type of the center use case. getCenter maps the response: an error response gives an
 * output with a null center. Otherwise the response's center API object is copied field by field
 * into a domain Center and wrapped by createCenterOutput. transform performs the same field copy
 * for a list of API centers.
 */
package sollenia.data.repository;

import sollenia.data.ws.entity.HealthCenterApi;
import sollenia.data.ws.source.HealthCenterWsDataSource;
import sollenia.domain.entity.Center;
import sollenia.domain.repository.CenterRepository;
import sollenia.domain.usecase.GetCenterUseCase;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public final class CenterRepositoryImpl implements CenterRepository {
    private  final HealthCenterWsDataSource healthCenterWsDataSource;

    public CenterRepositoryImpl(HealthCenterWsDataSource healthCenterWsDataSource){
        this.healthCenterWsDataSource = healthCenterWsDataSource;
    }

    @Override
    public Single<GetCenterUseCase.CentersOutput> getCenter(String centerCode) {
        // Only the single centerApi in the response is used. The result is a CentersOutput
        // holding one center, or none when the service reports an error.
        return healthCenterWsDataSource.getHealthCenter(centerCode)
                .map( getHealthCenterResponse -> getHealthCenterResponse.hasError()
                        ? new GetCenterUseCase.CentersOutput(null)
                        : createCenterOutput(getHealthCenterResponse.centerApi));
    }

    /**
     * Passes ten fields in the order of Center's constructor parameters, so that order must stay
     * aligned with the constructor; a null argument fails on the first field access.
     */
    private Center convertToDomainCenter(HealthCenterApi healthCenterApi){
        return new Center(healthCenterApi.centerCode,
                healthCenterApi.name,
                healthCenterApi.address,
                healthCenterApi.urlPhoto,
                healthCenterApi.telephone1,
                healthCenterApi.telephone2,
                healthCenterApi.emergencyFlag,
                healthCenterApi.urgencyFlag,
                healthCenterApi.latitude,
                healthCenterApi.longitude);
    }

    /**
     * Creates one Center per API entry with the same field order as convertToDomainCenter. An
     * empty input returns a new empty list, not the argument itself. A null input is not checked
     * and throws on isEmpty.
     */
    private List<Center> transform(List<HealthCenterApi> healthCenterApiList){
        if (!healthCenterApiList.isEmpty()) {
            List<Center> centers = new ArrayList<>(healthCenterApiList.size());
            for (HealthCenterApi healthCenterApi : healthCenterApiList) {
                Center center = new Center(healthCenterApi.centerCode,
                        healthCenterApi.name,
                        healthCenterApi.address, healthCenterApi.urlPhoto,
                        healthCenterApi.telephone1, healthCenterApi.telephone2,
                        healthCenterApi.emergencyFlag,
                        healthCenterApi.urgencyFlag,
                        healthCenterApi.latitude,
                        healthCenterApi.longitude);
                centers.add(center);
            }
            return centers;
        }
        return new ArrayList<>();
    }

    /**
     * Wraps the single converted center; this path is reached only for responses without an error.
     */
    private GetCenterUseCase.CentersOutput createCenterOutput(HealthCenterApi healthCenterApi){
        return new GetCenterUseCase.CentersOutput(convertToDomainCenter(healthCenterApi));
    }
}
