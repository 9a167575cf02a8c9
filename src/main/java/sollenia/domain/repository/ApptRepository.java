/*
 * Contract for appointment data: listing by document, cancelling, fetching parameters for a
 * center, and creating. Each method returns a Single, which emits one result or one error. The
 * appointment use cases delegate to it directly.
 */
package sollenia.domain.repository;

import sollenia.domain.entity.Appointment;
import sollenia.domain.entity.Param;
import sollenia.domain.usecase.CancelApptUseCase;
import sollenia.domain.usecase.CreateApptUseCase;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

public interface ApptRepository {

    Single<List<Appointment>> getApptList(String docType, String docNumber);

    Single<CancelApptUseCase.Output> cancelAppt(String docTypeNumber, String docNumber, String apptNumber);

    /**
     * Each list element maps keys to parameter lists for the given center code.
     */
    Single<List<HashMap<String, List<Param>>>> getApptParams(final String centerCode);

    Single<CreateApptUseCase.Output> createAppt(CreateApptUseCase.Input input);
}
