/*
 * Adapts the appointment web-service data source to the domain appointment repository. Only the
 * parameter query changes data: each map of API parameter lists from the source is rebuilt with
 * domain parameters through the injected mapper. The list, cancel and create calls return the
 * source's Singles unchanged.
 */
package sollenia.data.repository;

import sollenia.data.mapper.ParamMapper;
import sollenia.data.ws.entity.ParamApi;
import sollenia.data.ws.source.ApptWsDataSource;
import sollenia.domain.entity.Appointment;
import sollenia.domain.entity.Param;
import sollenia.domain.repository.ApptRepository;
import sollenia.domain.usecase.CancelApptUseCase;
import sollenia.domain.usecase.CreateApptUseCase;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApptRepositoryImpl implements ApptRepository {
    private final ApptWsDataSource apptWsDataSource;
    private final ParamMapper paramMapper;

    public ApptRepositoryImpl(ApptWsDataSource apptWsDataSource, ParamMapper paramMapper){
        this.apptWsDataSource = apptWsDataSource;
        this.paramMapper = paramMapper;
    }

    /**
     * Builds a new list holding one new map per input map, in the same list order, keeping every
     * key and passing each value list through the mapper. An empty input gives an empty list; two
     * input maps with keys "a" and "b" give two maps with the same keys.
     */
    private List<HashMap<String, List<Param>>> convertList(List<HashMap<String, List<ParamApi>>> hashMaps) {

        List<HashMap<String, List<Param>>> hashMapList = new ArrayList<>(hashMaps.size());

        for (HashMap<String, List<ParamApi>> hashMap: hashMaps) {

            HashMap<String, List<Param>> listHashMap = new HashMap<>(hashMap.size());

            for (Map.Entry<String, List<ParamApi>> entry : hashMap.entrySet()) {
                listHashMap.put(entry.getKey(), paramMapper.listApiToListDomain(entry.getValue()));
            }

            hashMapList.add(listHashMap);

        }
        return hashMapList;
    }

    @Override
    public Single<List<HashMap<String, List<Param>>>> getApptParams(String codCenter) {
        // The conversion runs inside map, so it happens only when the source Single succeeds; a
        // source error passes through unchanged.
        return apptWsDataSource.getApptParams(codCenter).map(this::convertList);
    }

    @Override
    public Single<List<Appointment>> getApptList(String docTypeCode, String docNumber) {
        return apptWsDataSource.getApptList(docTypeCode,docNumber);
    }

    @Override
    public Single<CancelApptUseCase.Output> cancelAppt(String docTypeNumber, String docNumber, String apptNumber){
        return apptWsDataSource.cancelAppt(docTypeNumber,docNumber,apptNumber);
    }

    @Override
    public Single<CreateApptUseCase.Output> createAppt(CreateApptUseCase.Input input) {
        return apptWsDataSource.createAppt(input);
    }

}
