package sollenia.data.ws.source;

import sollenia.data.ws.entity.ParamApi;
import sollenia.domain.entity.Appointment;
import sollenia.domain.usecase.CancelApptUseCase;
import sollenia.domain.usecase.CreateApptUseCase;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

public interface ApptWsDataSource {

    Single<List<Appointment>> getApptList(String docType, String docNumber);
    /**
     * Each map in the list holds one parameter group keyed by its JSON array name; absent groups
     * are left out, empty ones give an empty list.
     */
    Single<List<HashMap<String, List<ParamApi>>>> getApptParams(String centerCode);
    Single<CreateApptUseCase.Output> createAppt(CreateApptUseCase.Input input);
    Single<CancelApptUseCase.Output> cancelAppt(String docType, String docNumber, String apptNumber);
}
