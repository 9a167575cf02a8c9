/*
 * Contract for moving a user between its stored row, its web-service record and the domain User.
 */
package sollenia.data.mapper;

import sollenia.data.db.room.entity.UserRoom;
import sollenia.data.ws.entity.UserApi;
import sollenia.domain.entity.User;

public interface UserMapper {

    User roomToDomain(final UserRoom userRoom);

    UserRoom domainToRoom(final User user);

    User apiToDomain(final UserApi userApi);
}
