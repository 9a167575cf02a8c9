/*
 * Immutable referral record whose public final fields hold its number, date, status, origin and
 * destination centers and specialties, and the resulting appointment details, all set in one
 * constructor.
 */
package sollenia.domain.entity;

public final class Reference {
    /**
     * Lowercased once at class load to "citado"; because String.equals is case-sensitive, a status
     * name matches it only in its lowercase form.
     */
    public final static String STATUS_SUCCESS = "CITADO".toLowerCase();

    public final String numberOfRef;
    public final String date;
    public final String statusName;
    public final String statusInfo;
    public final String originCenter;
    public final String originSpecialty;
    public final String destinationCenter;
    public final String destinationSpecialty;
    public final String apptSpecialty;
    public final String apptDate;
    public final String apptHour;
    public final String apptConsultingRoom;
    public final String apptDoctorName;

    /**
     * The thirteen string parameters follow the field declaration order, so callers must pass them
     * in exactly this sequence.
     */
    public Reference(String numberOfRef, String date, String statusName, String statusInfo, String originCenter, String originSpecialty, String destinationCenter, String destinationSpecialty, String apptSpecialty, String apptDate, String apptHour, String apptConsultingRoom, String apptDoctorName) {
        this.numberOfRef = numberOfRef;
        this.date = date;
        this.statusName = statusName;
        this.statusInfo = statusInfo;
        this.originCenter = originCenter;
        this.originSpecialty = originSpecialty;
        this.destinationCenter = destinationCenter;
        this.destinationSpecialty = destinationSpecialty;
        this.apptSpecialty = apptSpecialty;
        this.apptDate = apptDate;
        this.apptHour = apptHour;
        this.apptConsultingRoom = apptConsultingRoom;
        this.apptDoctorName = apptDoctorName;
    }
}
