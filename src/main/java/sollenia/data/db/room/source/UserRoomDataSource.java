/*
 * RxJava Single contract for storing users, signing in by document number and date of birth,
 * signing out and reading the active user.
 */
package sollenia.data.db.room.source;

import sollenia.data.db.room.entity.UserRoom;

import io.reactivex.Single;

public interface UserRoomDataSource {

    Single<UserRoom> insertUser(UserRoom user);

    Single<UserRoom> getUserById(String userId);

    Single<Boolean> logout();

    Single<UserRoom> login(String documentNumber, String dateOfBirth);

    Single<UserRoom> getActiveUser();
}
