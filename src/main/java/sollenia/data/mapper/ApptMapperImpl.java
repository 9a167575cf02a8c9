/*
 * Converts web-service appointment records into domain Appointment objects, field by field.
 */
package sollenia.data.mapper;

import sollenia.data.ws.entity.ApptApi;
import sollenia.domain.entity.Appointment;

import java.util.ArrayList;
import java.util.List;

public final class ApptMapperImpl implements ApptMapper {

    public ApptMapperImpl() {
    }

    @Override
    public List<Appointment> listApiToListDomain(final List<ApptApi> apptApiList) {
        // Sized to the input, and the output keeps the input order with one Appointment per
        // record.
        List<Appointment> appointmentList = new ArrayList<>(apptApiList.size());
        for (ApptApi apptApi : apptApiList) {
            appointmentList.add(apiToDomain(apptApi));
        }
        return appointmentList;
    }

    @Override
    public Appointment apiToDomain(ApptApi apptApi) {
        // statusCodeAppt arrives as text and is parsed to an int, so "3" becomes 3. A non-numeric
        // or null value throws NumberFormatException, which stops the whole list conversion.
        return new Appointment(apptApi.apptNumber, apptApi.createdAt, apptApi.specialtyName,
                apptApi.turnAppt, Integer.parseInt(apptApi.statusCodeAppt), apptApi.apptDate,
                apptApi.apptHour, apptApi.doctorName, apptApi.consultingRoom);
    }

}
