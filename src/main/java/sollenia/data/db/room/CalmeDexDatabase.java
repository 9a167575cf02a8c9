/*
 * Room database declaration that holds the users table at version DB.VERSION, builds instances and
 * exposes the user DAO.
 */
package sollenia.data.db.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import sollenia.data.db.room.constant.DB;
import sollenia.data.db.room.dao.UserDao;
import sollenia.data.db.room.entity.UserRoom;

@Database(entities = {UserRoom.class}, version = DB.VERSION, exportSchema = false)
public abstract class CalmeDexDatabase extends RoomDatabase {

    public static CalmeDexDatabase newInstance(Context context) {
        // Each call opens a new instance, and a version change without migrations drops and
        // recreates the tables. The cast is needed because DB.clazz is typed as a wildcard class.
        return (CalmeDexDatabase) Room.databaseBuilder(context, DB.clazz, DB.NAME).
                        fallbackToDestructiveMigration()
                .build();
    }

    public abstract UserDao userDao();
}
