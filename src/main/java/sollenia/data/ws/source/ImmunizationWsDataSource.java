/*
 * Declares the two immunization calls, one managing associated users and one managing vaccines;
 * each takes its use case's input and emits that use case's output once.
 */
package sollenia.data.ws.source;

import sollenia.domain.usecase.ManagementAssocUserUseCase;
import sollenia.domain.usecase.ManagementVaccineUseCase;

import io.reactivex.Single;

public interface ImmunizationWsDataSource {

    Single<ManagementAssocUserUseCase.ManagmentUserAssocOutput> managementAssocUser(ManagementAssocUserUseCase.ManagementAssocUserInput input);

    Single<ManagementVaccineUseCase.VaccineOutput> managementVaccine(ManagementVaccineUseCase.ManagementVaccineInput input);
}
