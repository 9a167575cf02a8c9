package sollenia.data.db.room.constant;

import android.arch.persistence.room.RoomDatabase;

import sollenia.data.db.room.CalmeDexDatabase;

public abstract class DB {
    private DB(){
        //This class is non instantiable
    }
    public static final Class<? extends RoomDatabase> clazz = CalmeDexDatabase.class;
    /**
     * Must equal the version passed to the open helper in CalmeDexDatabase_Impl.
     */
    public static final int VERSION = 3;
    public static final String NAME = CalmeDexDatabase.class.getSimpleName() + ".db";
}
