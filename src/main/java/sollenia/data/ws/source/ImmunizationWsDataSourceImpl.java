/*
 * Sends the associated-user and vaccine management calls through CalmeDexApi, each with an opcion
 * value taken from the input's option. Both replies are ManagementImmunizationResponse and become
 * outputs the same way. Success is the inverse of hasError, the server message is copied, and the
 * associated-user and vaccine lists inside immunizationData are mapped even when an error is
 * reported. Failures of the call itself are not mapped and reach the subscriber as raised.
 */
package sollenia.data.ws.source;

import android.support.annotation.NonNull;

import sollenia.data.mapper.Mapper;
import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.entity.JsonRequest;
import sollenia.data.ws.entity.ManagementImmunizationResponse;
import sollenia.domain.usecase.ManagementAssocUserUseCase;
import sollenia.domain.usecase.ManagementVaccineUseCase;

import io.reactivex.Single;

public final class ImmunizationWsDataSourceImpl implements ImmunizationWsDataSource {

    private final CalmeDexApi calmeDexApi;

    public ImmunizationWsDataSourceImpl(CalmeDexApi calmeDexApi) {
        this.calmeDexApi = calmeDexApi;
    }

    @Override
    public Single<ManagementAssocUserUseCase.ManagmentUserAssocOutput> managementAssocUser(ManagementAssocUserUseCase.ManagementAssocUserInput input) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("tipoDoc", input.getDocType());
        jsonRequest.add("numDoc", input.getDocNumber());
        jsonRequest.add("tipoDocRel", input.getDocRelType());
        jsonRequest.add("numDocRel", input.getDocRelNumber());
        jsonRequest.add("nombre", input.getName());
        // The option is sent as its getOptionValue result, not as the option object itself.
        jsonRequest.add("opcion", input.getOption().getOptionValue());

        return calmeDexApi.managementUserAssoc(jsonRequest.toJson())
                .map(this::getImmunizationOutput);
    }

    @NonNull
    private ManagementAssocUserUseCase.ManagmentUserAssocOutput getImmunizationOutput(ManagementImmunizationResponse managementImmunizationResponse) {
        // Both lists below come from this block, so a reply must carry it even when it reports an
        // error.
        final ManagementImmunizationResponse.WrapImmunization immunizationData = managementImmunizationResponse.immunizationData;

        ManagementAssocUserUseCase.ManagmentUserAssocOutput managmentUserAssocOutput =
                new ManagementAssocUserUseCase.ManagmentUserAssocOutput(!managementImmunizationResponse.hasError());
        // The message is copied whatever the result, so on success it holds whatever desError the
        // server sent.
        managmentUserAssocOutput.setMessage(managementImmunizationResponse.getDesError());
        managmentUserAssocOutput.addAllUserAssoc(Mapper.transformUserAssocListFrom(immunizationData.associateUserList));
        managmentUserAssocOutput.addAllVaccines(Mapper.transformVaccineListFrom(immunizationData.vaccineList));

        return managmentUserAssocOutput;
    }


    @Override
    public Single<ManagementVaccineUseCase.VaccineOutput> managementVaccine(ManagementVaccineUseCase.ManagementVaccineInput input) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("tipoDoc", input.getDocType());
        jsonRequest.add("numDoc", input.getDocNumber());
        jsonRequest.add("codCps", input.getVaccineCode());
        jsonRequest.add("codDosis", input.getDoseCode());
        // The boolean active state is sent as the string "1" or "0".
        jsonRequest.add("flgAct", input.isActive() ? "1" : "0");
        jsonRequest.add("opcion", input.getOption().getOptionValue());

        return calmeDexApi.managementVaccines(jsonRequest.toJson())
                .map(this::getVaccineOutput);
    }

    @NonNull
    private ManagementVaccineUseCase.VaccineOutput getVaccineOutput(ManagementImmunizationResponse managementImmunizationResponse) {
        final ManagementImmunizationResponse.WrapImmunization immunizationData = managementImmunizationResponse.immunizationData;
        // Builds the output with the same steps as getImmunizationOutput and differs only in the
        // output type, so a change to how one reply is read needs checking in the other.
        final ManagementVaccineUseCase.VaccineOutput vaccineOutput =
                new ManagementVaccineUseCase.VaccineOutput(!managementImmunizationResponse.hasError());
        vaccineOutput.setMessage(managementImmunizationResponse.getDesError());
        vaccineOutput.addAllUserAssoc(Mapper.transformUserAssocListFrom(immunizationData.associateUserList));
        vaccineOutput.addAllVaccines(Mapper.transformVaccineListFrom(immunizationData.vaccineList));

        return vaccineOutput;
    }

}
