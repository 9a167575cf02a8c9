/*
 * Implements the appointment web calls: each method builds a JsonRequest, sends its JSON through
 * CalmeDexApi and turns the reply into a list, a use-case output or a typed exception. getApptList
 * and createAppt send every failure through handlerThrownException. That method turns timeouts,
 * HTTP status failures and unexpected errors into ServerOrNetworkException and lets
 * GetApptListException pass through. getApptParams reports server codes with
 * GetApptParamsException instead, and cancelAppt adds no error mapping. The three param mappers
 * append to one shared list that getApptParams fills in a fixed order.
 */
package sollenia.data.ws.source;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import sollenia.data.exception.GetApptListException;
import sollenia.data.exception.GetApptParamsException;
import sollenia.data.exception.ServerOrNetworkException;
import sollenia.data.mapper.ApptMapper;
import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.entity.ApptApi;
import sollenia.data.ws.entity.GetApptListResponse;
import sollenia.data.ws.entity.JsonRequest;
import sollenia.data.ws.entity.JsonWrap;
import sollenia.data.ws.entity.ParamApi;
import sollenia.domain.entity.Appointment;
import sollenia.domain.usecase.CancelApptUseCase;
import sollenia.domain.usecase.CreateApptUseCase;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Builds JSON request bodies for CalmeDexApi calls and turns the replies into domain outputs or
 * typed exceptions.
 */
public class ApptWsDataSourceImpl implements ApptWsDataSource {

    /**
     * The source of every request made here; each method sends one string from JsonRequest.toJson
     * and reads the Single it returns.
     */
    private final CalmeDexApi calmeDexApi;
    /**
     * Used only by transform, to turn the ApptApi list from getApptList into Appointment domain
     * objects.
     */
    private final ApptMapper apptMapper;

    public ApptWsDataSourceImpl(CalmeDexApi calmeDexApi, ApptMapper apptMapper) {
        this.calmeDexApi = calmeDexApi;
        this.apptMapper = apptMapper;
    }

    @Override
    public Single<List<HashMap<String, List<ParamApi>>>> getApptParams(String centerCode) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("codCentro", centerCode);
        final Single<JsonObject> apiSingle = calmeDexApi.getApptParams(jsonRequest.toJson());

        return apiSingle.flatMap(jsonObject -> {

            final JsonElement codErrorJson = jsonObject.get("codError");
            // A missing key and a JSON null both become null, so the check below treats them like
            // an empty code.
            final String codError = codErrorJson == null || codErrorJson.isJsonNull() ? null : codErrorJson.getAsString();

            if(codError == null || codError.isEmpty()) {
                // Code -1 is used because there is no server code to parse in this case.
                throw new GetApptParamsException("Server error.", -1);
            }

            // Any code other than the SUCCESS value is passed on as an integer; for example, a
            // codError of "3" gives a GetApptParamsException with code 3.
            if(!codError.equals(CalmeDexApi.Status.SUCCESS.getValue())) {
                throw new GetApptParamsException("Error found!", Integer.parseInt(codError));
            }

            // A LinkedList keeps the groups in the order the three mappers append them.
            final List<HashMap<String, List<ParamApi>>> hashMapList = new LinkedList<>();
            final JsonObject dataItem = jsonObject.getAsJsonObject("dataItem");

            // Groups are appended in this order: dataParmFechaDeseada, dataParmServicioHosp,
            // dataParmTurnoDeseado. A missing array adds no entry, so positions shift and consumers
            // should look groups up by key; an empty array adds an empty list.
            mapDateParams(hashMapList, dataItem);
            mapSpecialtyParams(hashMapList, dataItem);
            mapTurnParams(hashMapList, dataItem);

            // An exception thrown inside this flatMap fails the Single; otherwise the filled list
            // is emitted once.
            return Single.just(hashMapList);
        });
    }

    /**
     * Adds a one-key map under "dataParmTurnoDeseado" with each element's code and description.
     * Adds nothing when the array is absent.
     */
    private void mapTurnParams(List<HashMap<String, List<ParamApi>>> hashMapList, JsonObject dataItem) {
        // Gson returns null for an absent key, and the check below turns that into no group at
        // all.
        final JsonArray dataParmTurnoDeseado = dataItem.getAsJsonArray("dataParmTurnoDeseado");

        if(dataParmTurnoDeseado!=null && dataParmTurnoDeseado.isJsonArray()) {
            final List<ParamApi> turns = new LinkedList<>();

            // Each element must be an object with both codTurnoDeseado and desTurnoDeseado; a
            // missing field throws and fails the whole Single.
            for(JsonElement jsonElement:dataParmTurnoDeseado) {
                turns.add(new ParamApi(
                        jsonElement.getAsJsonObject().get("codTurnoDeseado").getAsString(),
                        jsonElement.getAsJsonObject().get("desTurnoDeseado").getAsString()

                ));
            }

            // A map with a single key, matching the one-group-per-map shape the interface
            // documents.
            final HashMap<String, List<ParamApi>> turnGroup = new LinkedHashMap<>();
            turnGroup.put("dataParmTurnoDeseado", turns);
            hashMapList.add(turnGroup);
        }
    }

    /**
     * Adds a one-key map under "dataParmServicioHosp". Adds nothing when the array is
     * absent.
     */
    private void mapSpecialtyParams(List<HashMap<String, List<ParamApi>>> hashMapList, JsonObject dataItem) {
        final JsonArray dataParmServicioHosp = dataItem.getAsJsonArray("dataParmServicioHosp");

        if(dataParmServicioHosp!=null && dataParmServicioHosp.isJsonArray()) {
            final List<ParamApi> specialties = new LinkedList<>();

            // Code comes first and description second, the same ParamApi order used by the other
            // two groups.
            for(JsonElement jsonElement:dataParmServicioHosp) {
                specialties.add(new ParamApi(
                        jsonElement.getAsJsonObject().get("codServicioHosp").getAsString(),
                        jsonElement.getAsJsonObject().get("desServicioHosp").getAsString()
                ));
            }

            final HashMap<String, List<ParamApi>> specialtyGroup = new LinkedHashMap<>();
            specialtyGroup.put("dataParmServicioHosp", specialties);
            hashMapList.add(specialtyGroup);
        }
    }

    /**
     * Adds a one-key map under "dataParmFechaDeseada". Adds nothing when the array is
     * absent.
     */
    private void mapDateParams(List<HashMap<String, List<ParamApi>>> hashMapList, JsonObject dataItem) {
        final JsonArray dataParmFechaDeseada = dataItem.getAsJsonArray("dataParmFechaDeseada");

        if(dataParmFechaDeseada!=null && dataParmFechaDeseada.isJsonArray()) {
            final List<ParamApi> dates = new LinkedList<>();

            // Reads codFechaDeseada and desFechaDeseada from each element; a missing field fails
            // the Single, as in the other mappers.
            for(JsonElement jsonElement:dataParmFechaDeseada) {
                dates.add(new ParamApi(
                        jsonElement.getAsJsonObject().get("codFechaDeseada").getAsString(),
                        jsonElement.getAsJsonObject().get("desFechaDeseada").getAsString()
                ));
            }

            final HashMap<String, List<ParamApi>> dateGroup = new LinkedHashMap<>();
            dateGroup.put("dataParmFechaDeseada", dates);
            hashMapList.add(dateGroup);
        }
    }

    @Override
    public Single<List<Appointment>> getApptList(String docTypeCode, String docNumber) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("codTipDoc", docTypeCode);
        jsonRequest.add("numDoc", docNumber);

        // The order matters: flatMap first rejects error replies and empty lists, map then
        // converts with ApptMapper, and onErrorResumeNext comes last so it also sees failures from
        // both steps and from the network.
        return calmeDexApi.getApptList(jsonRequest.toJson())
                .flatMap(this::createSingleListFromResponse)
                .map(this::transform)
                .onErrorResumeNext(this::handlerThrownException);
    }

    @Override
    public Single<CreateApptUseCase.Output> createAppt(CreateApptUseCase.Input input) {
        // The JSON keys, not the getter names, define the request body, so renaming a key changes
        // what is sent.
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("codTipDoc", input.getDocTypeCode());
        jsonRequest.add("numDoc", input.getDocNumber());
        jsonRequest.add("codCentro", input.getCenterCode());
        jsonRequest.add("codServicioHosp", input.getSpecialtyCode());
        jsonRequest.add("codFechaDeseada", input.getDateCode());
        jsonRequest.add("codTurnoDeseado", input.getTurnCode());
        jsonRequest.add("numCelular", input.getPhoneNumber());
        jsonRequest.add("email", input.getEmail());

        // handlerThrownException also catches failures inside createApptOutput, such as a missing
        // numSolicitudCreada, and reports them as the generic data error.
        return calmeDexApi.createAppt(jsonRequest.toJson()).map(this::createApptOutput)
                .onErrorResumeNext(this::handlerThrownException);
    }

    @Override
    public Single<CancelApptUseCase.Output> cancelAppt(String docType, String docNumber, String apptNumber) {
        final JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.add("codTipDoc", docType);
        jsonRequest.add("numDoc", docNumber);
        jsonRequest.add("numSolicitud", apptNumber);

        // Failures here reach the subscriber unmapped; the output takes the message first and then
        // a success flag, which is the inverse of hasError.
        return calmeDexApi.cancelAppt(jsonRequest.toJson()).map(jsonWrap ->
                new CancelApptUseCase.Output(jsonWrap.getDesError(), !jsonWrap.hasError()));
    }

    private CreateApptUseCase.Output createApptOutput(JsonWrap jsonWrap) {
        // hasError is passed as is, the opposite polarity of cancelAppt's flag. The appointment
        // number is 0 on error and is otherwise read from numSolicitudCreada as an int, so that
        // field is only needed on success.
        return new CreateApptUseCase.Output(jsonWrap.hasError(),
                jsonWrap.getDesError(),
                jsonWrap.hasError() ? 0 : jsonWrap.jsonData.get("numSolicitudCreada").getAsInt());
    }

    /**
     * Turns any upstream failure into a failed Single that carries one of two exception types. For
     * example, HTTP 404 matches no case and gives the inactive-service message, while 502 gives
     * the server-problem message ending in "Error +502".
     */
    private SingleSource handlerThrownException(Throwable throwable) {
        if(throwable instanceof SocketTimeoutException) {
            return Single.error(new ServerOrNetworkException("El servicio demora en responder (Timeout)."));
        }
        else if(throwable instanceof HttpException) {
            switch (((HttpException) throwable).code()) {
                case 400:
                case 405: return Single.error(new ServerOrNetworkException("Parametros o metodo incorrecto. Error +" + ((HttpException)throwable).code()));
                case 502:
                case 503:
                case 500: return Single.error(new ServerOrNetworkException("Problemas con el servidor. Error +" + ((HttpException)throwable).code()));
                default:  return Single.error(new ServerOrNetworkException("El servicio no se encuentra activo."));
            }
        }
        else if(throwable instanceof GetApptListException) {
            // Passed through unchanged so the caller keeps the server message and the flag set in
            // createSingleListFromResponse.
            return Single.error(throwable);
        }

        // Anything else, including mapper or parsing failures, becomes the generic data error.
        return Single.error(new ServerOrNetworkException("Hubo un error con la data recibida."));
    }

    private List<Appointment> transform(List<ApptApi> apptApis) {
        return apptMapper.listApiToListDomain(apptApis);
    }

    /**
     * Runs before any mapping: a reply that reports an error throws with flag false, an empty list
     * throws with flag true, and only a non-empty list is emitted.
     */
    private Single<List<ApptApi>> createSingleListFromResponse(GetApptListResponse getApptListResponse) throws GetApptListException{
        if(getApptListResponse.hasError()) {
            throw new GetApptListException(getApptListResponse.getDesError(), false);
        }

        if(getApptListResponse.apptListWrap.apptList.isEmpty()) {
            throw new GetApptListException("Actualmente no hay ninguna cita en curso. " +
                    "Puede crear hasta 2 citas por mes.", true);
        }

        return Single.just(getApptListResponse.apptListWrap.apptList);
    }

}
