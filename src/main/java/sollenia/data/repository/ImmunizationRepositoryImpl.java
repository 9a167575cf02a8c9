/*
 * Forwards the associated-user management and vaccine management requests to the immunization
 * web-service data source and returns its Singles unchanged.
 */
package sollenia.data.repository;

import sollenia.data.ws.source.ImmunizationWsDataSource;
import sollenia.domain.repository.ImmunizationRepository;
import sollenia.domain.usecase.ManagementAssocUserUseCase;
import sollenia.domain.usecase.ManagementVaccineUseCase;

import io.reactivex.Single;

public final class ImmunizationRepositoryImpl implements ImmunizationRepository {

    private final ImmunizationWsDataSource immunizationWsDataSource;

    public ImmunizationRepositoryImpl(ImmunizationWsDataSource immunizationWsDataSource){
        this.immunizationWsDataSource = immunizationWsDataSource;
    }

    @Override
    public Single<ManagementAssocUserUseCase.ManagmentUserAssocOutput> managementAssocUser(ManagementAssocUserUseCase.ManagementAssocUserInput assocUserInput) {
        return immunizationWsDataSource.managementAssocUser(assocUserInput);
    }

    @Override
    public Single<ManagementVaccineUseCase.VaccineOutput> managementVaccines(ManagementVaccineUseCase.ManagementVaccineInput managementVaccineInput) {
        // The repository's managementVaccines calls the source's managementVaccine; the input and
        // output types pass through as they are.
        return immunizationWsDataSource.managementVaccine(managementVaccineInput);
    }
}
