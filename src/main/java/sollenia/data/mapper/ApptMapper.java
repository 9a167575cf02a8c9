/*
 * Contract for turning web-service appointment records into domain Appointment objects, either one
 * at a time or as a list.
 */
package sollenia.data.mapper;

import sollenia.data.ws.entity.ApptApi;
import sollenia.domain.entity.Appointment;

import java.util.List;

public interface ApptMapper {

    List<Appointment> listApiToListDomain(final List<ApptApi> apptApiList);

    Appointment apiToDomain(final ApptApi apptApi);
}
