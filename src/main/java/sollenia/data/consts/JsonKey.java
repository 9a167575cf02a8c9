/*
 * String constants naming JSON fields, grouped under the markers Error, User and Data, with
 * further blocks of list, parameter, code and description, and contact keys. Every value is an
 * exact field name, and JSON keys are case-sensitive, so editing a value changes which field is
 * read or written. Callers reach the keys statically.
 */
package sollenia.data.consts;

public abstract class JsonKey {

    /**
     * Because the class is abstract and its only constructor is private, nothing outside it can
     * create an instance or subclass it.
     */
    private JsonKey() {
        //This class is non instantiable
    }
    //Error
    public static final String ERROR_CODE = "codError";

    //User
    public static final String DOC_TYPE_CODE = "codTipDoc";
    public static final String DOC_NUMBER = "numDoc";

    //Data
    public static final String DATA = "dataItem";
    /**
     * Each constant stands as written and is never combined with other text, so a payload must
     * spell the field exactly the same way.
     */
    public static final String CONTROL_DATA = "bDataTipos";

    public static final String IMMUNIZATION_VACCINE_DATA = "bDataCartillaVacuna";
    public static final String IMMUNIZATION_ASSOC_DATA = "bDataAsociado";

    public static final String APPT_LIST = "dataListaSolicitudes";
    public static final String APPT_NUMBER = "numSolicitud";
    public static final String APPT_ID = "numSolicitudCreada";
    public static final String CENTER_CODE = "codCentro";
    public static final String REF_LIST = "dataListaReferencia";

    public static final String PARSE_DATES = "dataParmFechaDeseada";
    public static final String PARSE_SERVICES = "dataParmServicioHosp";
    public static final String PARSE_TURNS = "dataParmTurnoDeseado";

    public static final String DATE_CODE = "codFechaDeseada";
    public static final String DATE_DESCRIPTION = "desFechaDeseada";

    public static final String SPECIALTY_CODE = "codServicioHosp";
    public static final String SPECIALTY_DESCRIPTION = "desServicioHosp";

    public static final String TURN_CODE = "codTurnoDeseado";
    public static final String TURN_DESCRIPTION = "desTurnoDeseado";

    public static final String PHONE_NUMBER = "numCelular";
    public static final String EMAIL = "email";
}
