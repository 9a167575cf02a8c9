/*
 * Wraps UserDao calls in RxJava Singles so that storage work runs only when subscribed. DAO return
 * values become success values or errors.
 */
package sollenia.data.db.room.source;

import sollenia.data.db.room.dao.UserDao;
import sollenia.data.db.room.entity.UserRoom;

import io.reactivex.Single;

public final class UserRoomDataSourceImpl implements UserRoomDataSource {

    private final UserDao userDao;

    public UserRoomDataSourceImpl(UserDao userDao) {
        this.userDao = userDao;
    }

    @Override
    public Single<UserRoom> insertUser(final UserRoom user) {
        // Single.create defers the DAO insert until subscription. A returned row id above zero
        // counts as success and emits the same user object; any other value emits an error.
        return Single.create(emitter -> {
            long result = userDao.insertUser(user);
            if (result > 0) emitter.onSuccess(user);
            else emitter.onError(new Exception("User creates error."));
        });
    }

    @Override
    public Single<UserRoom> getUserById(String userId) {
        return null;
    }

    @Override
    public Single<Boolean> logout() {
        // The DAO's changed-row count becomes a Boolean: 0 rows gives false, and 1 or more gives
        // true.
        return Single.create(emitter -> {
            int response = userDao.logOut();
            emitter.onSuccess(response > 0);
        });
    }
    @Override
    public Single<UserRoom> login(String documentNumber, String dateOfBirth) {
        // A stored user whose date of birth differs ends in NoSuchElementException.
        return userDao.signIn(documentNumber).filter(user -> user.getDateOfBirth().equals(dateOfBirth)).toSingle();
    }

    @Override
    public Single<UserRoom> getActiveUser() {
        return userDao.getActiveUser();
    }
}
