/*
 * Backs the associated-user and vaccine management use cases. Each call takes the use case's input
 * object and emits one output or an error.
 */
package sollenia.domain.repository;

import sollenia.domain.usecase.ManagementAssocUserUseCase;
import sollenia.domain.usecase.ManagementVaccineUseCase;

import io.reactivex.Single;

public interface ImmunizationRepository {

    Single<ManagementAssocUserUseCase.ManagmentUserAssocOutput> managementAssocUser(ManagementAssocUserUseCase.ManagementAssocUserInput input);

    Single<ManagementVaccineUseCase.VaccineOutput> managementVaccines(ManagementVaccineUseCase.ManagementVaccineInput input);

}
