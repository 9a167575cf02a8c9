/*
 * Sends the control, screening, hemoglobin, history and drops calls. Each public method copies its
 * use-case input into a JsonRequest, posts the JSON through the shared CalmeDexApi and maps the
 * single reply into that use case's Output. No method maps errors, so network or parsing failures
 * reach the subscriber as raised. A failure reported by the server shows only through an output's
 * success flag, its message or the data left out of it.
 */
package sollenia.data.ws.source;

import sollenia.data.mapper.Mapper;
import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.entity.JsonRequest;
import sollenia.domain.usecase.CalculateDropsUseCase;
import sollenia.domain.usecase.CalculateHemoglobinUseCase;
import sollenia.domain.usecase.GetControlsByUseCase;
import sollenia.domain.usecase.GetHistoryHeUseCase;
import sollenia.domain.usecase.GetScreeningValuesUseCase;

import io.reactivex.Single;

public final class ControlWsDataSource {

    /**
     * Shared by all five methods; it is set once in the constructor and never replaced.
     */
    private final CalmeDexApi calmeDexApi;

    public ControlWsDataSource(CalmeDexApi calmeDexApi) {
        this.calmeDexApi = calmeDexApi;
    }

    public Single<GetControlsByUseCase.Output> getControls(GetControlsByUseCase.Input input) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("tipDoc", input.getDocType());
        jsonRequest.add("numDoc", input.getDocNumber());
        jsonRequest.add("fecNac", input.getBornDate());
        jsonRequest.add("genero", input.getGender());
        jsonRequest.add("opcion", input.getOption());

        return calmeDexApi.getControls(jsonRequest.toJson())
                .map(controlsWrap -> {
                    GetControlsByUseCase.Output output = new GetControlsByUseCase.Output();
                    // On a reported error the output is returned with no controls added instead of
                    // failing the Single.
                    if(controlsWrap.hasError()) {
                        return output;
                    }
                    // dataItem is read only on the success path, so error replies need not carry
                    // it.
                    output.addAllControl(Mapper.transformControlListFrom(controlsWrap.dataItem.getControls()));

                    return output;
                });
    }


    public Single<GetScreeningValuesUseCase.Output> getScreeningValues(GetScreeningValuesUseCase.Input input) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("codCas", input.getCenterCode());
        jsonRequest.add("fecNac", input.getBornDate());
        jsonRequest.add("genero", input.getGender());
        jsonRequest.add("opcion", input.getOption());
        jsonRequest.add("codDep", input.getDepartmentCode());
        jsonRequest.add("codPrv", input.getProvinceCode());
        jsonRequest.add("codDis", input.getDistrictCode());


        return calmeDexApi.getScreeningValues(jsonRequest.toJson())
                .map(screeningWrap -> {
                    // Success is the inverse of hasError, yet every field below is copied in both
                    // cases.
                    final GetScreeningValuesUseCase.Output output =
                            new GetScreeningValuesUseCase.Output(!screeningWrap.hasError());

                    output.setAge(screeningWrap.age);
                    output.setAltitude(screeningWrap.altitud);
                    output.setDepartmentCode(screeningWrap.departmentCode);
                    output.setProvinceCode(screeningWrap.provinceCode);
                    output.setDistrictCode(screeningWrap.districtCode);
                    output.setFactor(screeningWrap.factor);
                    output.setFlagPregnant(screeningWrap.flagPregnant);
                    output.setLevel(screeningWrap.level);
                    output.setUnitDescription(screeningWrap.unitDescription);
                    output.setPopulationCode(screeningWrap.populationCode);

                    // The result list is optional: when dataItemCalc is absent,
                    // setHemoglobinResultList is not called at all.
                    if(screeningWrap.dataItemCalc!=null) {
                        output.setHemoglobinResultList(
                                Mapper.transformHemoglobinResultList(screeningWrap.dataItemCalc.getResultApiCollection()));
                    }

                    return output;
                });
    }

    public Single<CalculateHemoglobinUseCase.Output> calculateHemoglobin(CalculateHemoglobinUseCase.Input input) {
        final JsonRequest jsonRequest = new JsonRequest();
        // The observed count is sent as a double, whatever numeric type getObsCant returns.
        jsonRequest.add("cntObs", input.getObsCant().doubleValue());
        jsonRequest.add("codPob", input.getPopulationCode());
        jsonRequest.add("flgGes", input.getFlagPregnant());
        jsonRequest.add("factor", input.getFactor());

        return calmeDexApi.calculateHemoglobin(jsonRequest.toJson())
                .map(jsonObject -> {
                    final CalculateHemoglobinUseCase.Output output = new CalculateHemoglobinUseCase.Output();
                    // Success means a codError of exactly 0 read as an int; cntAju and resultado
                    // are read only then, so a failed reply need not carry them.
                    output.setIsSuccess(jsonObject.get("codError").getAsInt()==0);
                    if(output.isSuccess()) {
                        output.setResizeValue(jsonObject.get("cntAju").getAsDouble());
                        output.setResultMessage(jsonObject.get("resultado").getAsString());
                    }

                    return output;
                });
    }

    public Single<GetHistoryHeUseCase.Output> getHistoryHeList(GetHistoryHeUseCase.Input input) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("codCen", input.getCenterCode());
        jsonRequest.add("tipDoc", input.getDocType());
        jsonRequest.add("numDoc", input.getDocNumber());
        jsonRequest.add("fecNac", input.getBornDate());
        jsonRequest.add("genero", input.getGender());
        jsonRequest.add("codAut", input.getGeneratedCode());
        jsonRequest.add("opcion", input.getOption());

        return calmeDexApi.getHistoryHeList(jsonRequest.toJson())
                .map(historyHeWrap -> {
                    final GetHistoryHeUseCase.Output output =
                            new GetHistoryHeUseCase.Output(!historyHeWrap.hasError());

                    // The history list is mapped whatever the success flag says.
                    output.addAllHistoryHe(Mapper.transformHistoryListFrom(historyHeWrap.historyHeDataItem.getHistoryHeList()));

                    return output;
                });
    }

    public Single<CalculateDropsUseCase.Output> calculateDrops(CalculateDropsUseCase.Input input) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("numPes", input.getWeight());
        jsonRequest.add("anemia", input.getAnemiaValue());
        jsonRequest.add("opcion", input.getOption());

        // Only desError is read and codError is never checked, so this message is the whole
        // result.
        return calmeDexApi.calculateDrops(jsonRequest.toJson())
                .map(jsonObject -> new CalculateDropsUseCase.Output(jsonObject.get("desError").getAsString()));
    }
}
