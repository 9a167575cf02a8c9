/*
 * Room DAO for users_table that reads the active user or one user by document number, deactivates
 * all users, and inserts or deletes rows.
 */
package sollenia.data.db.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import sollenia.data.db.room.entity.UserRoom;

import io.reactivex.Single;

@Dao
public interface UserDao {

    /**
     * LIMIT 1 picks one row even when several are active; when no row matches, the Single fails
     * instead of emitting null.
     */
    @Query("SELECT * FROM users_table WHERE  active = 1 LIMIT 1")
    Single<UserRoom> getActiveUser();

    /**
     * Matches on document_number alone and leaves the active flag unchanged.
     */
    @Query("SELECT * FROM users_table WHERE  document_number =:documentNumber LIMIT 1")
    Single<UserRoom> signIn(String documentNumber);

    //returns the number of rows updated
    @Query("UPDATE users_table SET active=0")
    int logOut();

    //returns the row ID
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertUser(UserRoom user);

    //returns the number of rows affected
    @Delete
    int deleteUser(UserRoom user);
}
