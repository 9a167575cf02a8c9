/*
 * Moves user data between the Room row, the web-service record and the domain User. Each method
 * returns null for null input; otherwise it copies fields one by one into a new object. Converting
 * to a row marks it active, and converting back from a row drops that flag.
 */
package sollenia.data.mapper;

import sollenia.data.db.room.entity.UserRoom;
import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.entity.UserApi;
import sollenia.domain.entity.User;

public final class UserMapperImpl implements UserMapper {

    public UserMapperImpl() {
    }

    @Override
    public User roomToDomain(final UserRoom userRoom) {
        if (userRoom == null) {
            return null;
        } else {
            final User user = new User();
            user.setUid(userRoom.getUid());
            user.setDocTypeValue(userRoom.getDocTypeValue());
            user.setCenterCode(userRoom.getCenterCode());
            user.setCenterName(userRoom.getCenterName());
            user.setDateOfBirth(userRoom.getDateOfBirth());
            user.setDocumentNumber(userRoom.getDocumentNumber());
            user.setInsured(userRoom.isInsured());
            user.setName(userRoom.getName());
            user.setRequestStatusCode(userRoom.getRequestStatusCode());
            user.setRequestStatusDescription(userRoom.getRequestStatusDescription());
            return user;
        }
    }

    @Override
    public UserRoom domainToRoom(final User user) {
        if (user == null) {
            return null;
        } else {
            final UserRoom userRoom = new UserRoom();
            // Every row built here is flagged active, and the flag has no counterpart on User.
            userRoom.setActive(true);
            userRoom.setName(user.getName());
            userRoom.setUid(user.getUid());
            userRoom.setDocTypeValue(user.getDocTypeValue());
            userRoom.setCenterCode(user.getCenterCode());
            userRoom.setCenterName(user.getCenterName());
            userRoom.setDateOfBirth(user.getDateOfBirth());
            userRoom.setDocumentNumber(user.getDocumentNumber());
            userRoom.setInsured(user.isInsured());
            userRoom.setRequestStatusCode(user.getRequestStatusCode());
            userRoom.setRequestStatusDescription(user.getRequestStatusDescription());
            return userRoom;
        }
    }

    @Override
    public User apiToDomain(final UserApi userApi) {
        if (userApi == null) {
            return null;
        } else {
            final User user = new User();
            // The full name joins name1 and lastName1 with one space, so "Maria" and "Lopez" give
            // "Maria Lopez". Java string concatenation writes a null part as the text "null".
            user.setName(userApi.name1 + " " + userApi.lastName1);
            user.setRequestStatusDescription(userApi.requestStatusDescription);
            user.setRequestStatusCode(userApi.requestStatusCode);
            // The user is insured only when isEnabled exactly equals the IS_INSURED status value;
            // any other string gives false. isEnabled must be non-null here, or equals throws
            // NullPointerException.
            user.setInsured(userApi.isEnabled.equals(CalmeDexApi.Status.IS_INSURED.getValue()));
            user.setDocumentNumber(userApi.documentNumber);
            user.setDateOfBirth(userApi.dateOfBirth);
            user.setCenterName(userApi.centerName);
            user.setCenterCode(userApi.centerCode);
            user.setDocTypeValue(userApi.docTypeValue);
            user.setUid(userApi.uid);
            return user;
        }
    }

}
