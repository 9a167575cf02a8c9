package sollenia.data.ws.api;

import com.google.gson.JsonObject;

import sollenia.data.ws.entity.ControlsWrap;
import sollenia.data.ws.entity.GetApptListResponse;
import sollenia.data.ws.entity.GetHealthCenterResponse;
import sollenia.data.ws.entity.GetRefListResponse;
import sollenia.data.ws.entity.HistoryHeWrap;
import sollenia.data.ws.entity.JsonWrap;
import sollenia.data.ws.entity.ManagementImmunizationResponse;
import sollenia.data.ws.entity.ScreeningWrap;
import sollenia.data.ws.entity.UserApiWrap;
import sollenia.data.ws.entity.VerifyLactationResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All endpoints are POST calls with a JSON body; each path is relative and resolves against the
 * base URL given to RetrofitClient.
 */
public interface CalmeDexApi {

    /**
     * Status codes are kept as the strings the service sends, so compare with getValue(), not with
     * ordinal() or name().
     */
    enum Status {
        SUCCESS("0"), IS_INSURED("1");

        private final String value;
        Status(String value) { this.value = value; }

        /**
         * The value is a string, so compare it with equals(); "0" is not the int 0.
         */
        public String getValue() { return value; }
    }

    /**
     * Login of insured.
     * @param json request object
     * @return json API response
     */
    @POST("getLoginMovil")
    Single<UserApiWrap> doLogin(@Body JsonObject json);

    /**
     * Get Health Center
     * @param json request object
     * @return json API response
     */
    @POST("getDatosCentroAsis")
    Single<GetHealthCenterResponse> getHealthCenter(@Body JsonObject json);

    /**
     * Get appointment's code params.
     * @param json request object
     * @return json API response
     */
    @POST("getParamSolicitud")
    Single<JsonObject> getApptParams(@Body JsonObject json);

    /**
     * Each Single emits one parsed response, or an error on network or parse failure.
     */
    @POST("getListaSolicitud")
    Single<GetApptListResponse> getApptList(@Body JsonObject json);

    /**
     * The reply is a JsonWrap, so error fields are read from CalmeDexRestApiError and the payload
     * stays raw JSON.
     */
    @POST("getCrearSolicitud")
    Single<JsonWrap> createAppt(@Body JsonObject json);

    /**
     * This uses the same reply shape as createAppt, so callers can share one handler.
     */
    @POST("getCancelaSolicitud")
    Single<JsonWrap> cancelAppt(@Body JsonObject json);

    /**
     * References are nested under dataItem, then dataListaReferencia.
     */
    @POST("getListaReferencia")
    Single<GetRefListResponse> getRefList(@Body JsonObject json);

    /**
     * The raw JsonObject is returned, so callers read result keys by name.
     */
    @POST("calculaHgb")
    Single<JsonObject> calculateHemoglobin(@Body JsonObject json);

    /**
     * Get values for screening.
     * @param json request object
     * @return json API response
     */
    @POST("listarCalculo")
    Single<ScreeningWrap> getScreeningValues(@Body JsonObject json);

    /**
     * Method for listar controles.
     * @param json request object
     * @return json API response
     */
    @POST("listarMenu")
    Single<ControlsWrap> getControls(@Body JsonObject json);

    /**
     * Get history of iron supplementation
     * @param json request object
     * @return json API response
     */
    @POST("listaHistHierro")
    Single<HistoryHeWrap> getHistoryHeList(@Body JsonObject json);

    /**
     * The raw JsonObject is returned unparsed; callers read keys by name.
     */
    @POST("calculaGotas")
    Single<JsonObject> calculateDrops(@Body JsonObject json);

    /**
     * Only dataItem is mapped, as raw JSON.
     */
    @POST("getMsgLactancia")
    Single<VerifyLactationResponse> verifyLactationResult(@Body JsonObject json);

    /**
     * The vaccine list comes back in dataItem.bDataCartillaVacuna.
     */
    @POST("inmunizacionCartilla")
    Single<ManagementImmunizationResponse> managementVaccines(@Body JsonObject json);

    /**
     * This uses the same response type as managementVaccines; associated users come back in
     * bDataAsociado.
     */
    @POST("inmunizacionAsociado")
    Single<ManagementImmunizationResponse> managementUserAssoc(@Body JsonObject json);

}
