/*
 * Retrieves a person's references from the web-service data source by document type and number and
 * converts the response into the use-case output. getRefList passes those two input fields to the
 * source and maps the response through handlerResponse. On a service error handlerResponse returns
 * an empty list; otherwise transform copies each ReferenceApi in the wrapped list into a domain
 * Reference.
 */
package sollenia.data.repository;

import android.support.annotation.NonNull;

import sollenia.data.ws.entity.GetRefListResponse;
import sollenia.data.ws.entity.ReferenceApi;
import sollenia.data.ws.source.RefWsDataSource;
import sollenia.domain.entity.Reference;
import sollenia.domain.repository.RefRepository;
import sollenia.domain.usecase.GetRefListUseCase;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public final class RefRepositoryImpl implements RefRepository {
    private final RefWsDataSource refWsDataSource;

    public RefRepositoryImpl(RefWsDataSource refWsDataSource){
        this.refWsDataSource = refWsDataSource;
    }

    @Override
    public Single<GetRefListUseCase.RefsOutput> getRefList(GetRefListUseCase.RefInputs refInputs) {
        return refWsDataSource.getRefList(refInputs.docTypeValue,refInputs.docNumber)
                .map(this::handlerResponse);
    }

    /**
     * Error responses return before wrapRefList is touched. On success wrapRefList is read without
     * a null check, so a missing wrapper would throw inside map and reach the subscriber as an
     * error.
     */
    @NonNull
    private GetRefListUseCase.RefsOutput handlerResponse(GetRefListResponse getRefListResponse) {
        if(getRefListResponse.hasError()){
            return new GetRefListUseCase.RefsOutput(new ArrayList<>());
        }

        List<ReferenceApi> referenceApiList = getRefListResponse.wrapRefList.referenceApiList;
        return new GetRefListUseCase.RefsOutput(transform(referenceApiList));
    }


    /**
     * Null and empty lists both give a new empty list, so the output never holds a null list.
     * Otherwise one Reference is built per entry, in order, with thirteen fields in the
     * constructor's parameter order.
     */
    private List<Reference> transform(List<ReferenceApi> referenceApiList) {

        if (referenceApiList == null || referenceApiList.isEmpty()){
            return new ArrayList<>();
        }

        List<Reference> referenceList = new ArrayList<>(referenceApiList.size());
        for (ReferenceApi referenceApi : referenceApiList){
            Reference  reference = new Reference(
                    referenceApi.numberOfRef,
                    referenceApi.date,
                    referenceApi.statusName,
                    referenceApi.statusInfo,
                    referenceApi.originCenter,
                    referenceApi.originSpecialty,
                    referenceApi.destinationCenter,
                    referenceApi.destinationSpecialty,
                    referenceApi.apptSpecialty,
                    referenceApi.apptDate,
                    referenceApi.apptHour,
                    referenceApi.apptConsultingRoom,
                    referenceApi.apptDoctorName);

            referenceList.add(reference);
        }
        return referenceList;
    }
}
