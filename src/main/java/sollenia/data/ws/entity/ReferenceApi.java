/*
 * Gson model for one referral. It pairs origin and destination center and specialty with the
 * appointment booked from the referral and its status. Every value is kept as the string sent.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

public final class ReferenceApi {
    @SerializedName("refConsultorioCita")
    public String apptConsultingRoom;
    @SerializedName("refFechaCita")
    public String apptDate;
    @SerializedName("refProfesionalAsistencialCita")
    public String apptDoctorName;
    /**
     * Filled from refFechaHoraCita, while apptDate takes refFechaCita.
     */
    @SerializedName("refFechaHoraCita")
    public String apptHour;
    @SerializedName("refEspecialidadCita")
    public String apptSpecialty;
    @SerializedName("refFecha")
    public String date;
    @SerializedName("refCentroDestino")
    public String destinationCenter;
    @SerializedName("refEspecialidadDestino")
    public String destinationSpecialty;
    @SerializedName("refNumero")
    public String numberOfRef;
    @SerializedName("refCentroOrigen")
    public String originCenter;
    @SerializedName("refEspecialidadOrigen")
    public String originSpecialty;
    @SerializedName("refMsgEstado")
    public String statusInfo;
    @SerializedName("refEstado")
    public String statusName;

}
