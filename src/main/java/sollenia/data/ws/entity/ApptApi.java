/*
 * Gson model for one appointment row in the list reply, mapping the service's Spanish keys onto
 * English field names. Dates, hours and status codes are all kept as strings, exactly as sent.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public final class ApptApi {
    @SerializedName("fechaCita")
    public String apptDate;
    @SerializedName("horaCita")
    public String apptHour;
    @SerializedName("numSolicitud")
    public String apptNumber;
    /**
     * Private with no accessor, so Gson fills this value and the status description but nothing
     * outside the class can read them.
     */
    @SerializedName("codCentroSolCita")
    private String centerCodeAppt;
    @SerializedName("consultorio")
    public String consultingRoom;
    @SerializedName("fechaSolicitud")
    public String createdAt;
    @SerializedName("apeNomProfAsistencial")
    public String doctorName;
    @SerializedName("desServicioHospSolicitado")
    public String specialtyName;
    @SerializedName("codEstadoSolicitud")
    public String statusCodeAppt;
    @SerializedName("desEstadoSolicitud")
    private String statusNameAppt;
    @SerializedName("desTurnoDeseado")
    public String turnAppt;
}
