/*
 * Immutable appointment record: the constructor sets every field once and getters read them back.
 * getStatusDescription turns the integer status into a Spanish label, and each instance gets its
 * own random uid, separate from the appointmentId the caller supplies.
 */
package sollenia.domain.entity;

import java.util.UUID;

public final class Appointment extends BaseEntity {

    /**
     * Status codes compared against status; only SUCCESS, PENDING and WAIT_LIST are visible
     * outside the class.
     */
    public static final int SUCCESS = 2;
    public static final int PENDING = 1;
    public static final int WAIT_LIST = 5;
    private static final int CANCELLED = 0;
    private static final int WAITING = 3; //en espera
    private static final int IN_PROGRESS = 4;
    private final int status;
    private final String specialty;
    private final String turn;
    private final String apptHour;
    private final String apptDate;
    private final String consultingRoom;
    private final String doctorName;
    private final String uid;
    private final String appointmentId;
    private final String createdAt;

    /**
     * The parameter order differs from the field order, with date before hour and doctor name
     * before consulting room, so callers must follow this signature.
     */
    public Appointment(String appointmentId, String createdAt, String specialty, String turn, int status, String apptDate, String apptHour, String doctorName,
                       String consultingRoom
                       ) {

        this.turn = turn;
        this.apptDate = apptDate;
        this.apptHour = apptHour;
        this.doctorName = doctorName;
        this.consultingRoom = consultingRoom;
        // A new random value per instance, so two objects built from identical appointment data
        // still have different uid values.
        uid = UUID.randomUUID().toString();
        this.appointmentId = appointmentId;
        this.createdAt = createdAt;
        this.specialty = specialty;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSpecialty() {
        return specialty;
    }

    public int getStatus() {
        return status;
    }

    public String getTurn() {
        return turn;
    }

    public String getStatusDescription() {
        // Any code without its own case falls to the default label, including WAIT_LIST (5) and 3;
        // for example status 2 gives "Confirmado" and status 7 gives "En espera".
        switch (status) {
            case SUCCESS:
                return "Confirmado";
            case PENDING:
                return "Pendiente";
            case CANCELLED:
                return "Cancelado";
            case IN_PROGRESS:
                return "En proceso";
            default:
                return "En espera";
        }
    }

    public String getApptHour() {
        return apptHour;
    }

    public String getApptDate() {
        return apptDate;
    }

    public String getConsultingRoom() {
        return consultingRoom;
    }

    public String getDoctorName() {
        return doctorName;
    }
}
