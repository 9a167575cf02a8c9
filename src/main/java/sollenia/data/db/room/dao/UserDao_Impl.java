/*
 * Stores and reads `UserRoom` rows in the `users_table` table of a Room database, implementing
 * `UserDao`. The constructor builds two entity adapters and one shared statement once, and the
 * write methods reuse them: `insertUser` inserts or replaces a row, `deleteUser` deletes by `uid`,
 * and `logOut` clears `active` on every row. Each write runs inside its own transaction on `__db`.
 * The two read methods bind their arguments right away but run the query only when the returned
 * `Single` is subscribed. They map the first matching row onto a new `UserRoom` and fail with
 * `EmptyResultSetException` when nothing matches.
 */
package sollenia.data.db.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import sollenia.data.db.room.entity.UserRoom;

import io.reactivex.Single;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
    /**
     * Every transaction, adapter and query in this class goes through this one database handle.
     */
    private final RoomDatabase __db;

    /**
     * Turns a `UserRoom` into an INSERT OR REPLACE. The placeholder order in its SQL must match
     * the bind indices used below.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUserRoom;

    /**
     * Deletes by `uid` alone. Every other field of the passed entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserRoom;

    /**
     * Pooled UPDATE statement used by `logOut`. It must be acquired and released around each use
     * so the same compiled statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfLogOut;

    /**
     * Only builds the statement objects; nothing touches the database until one of the DAO methods
     * runs.
     */
    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserRoom = new EntityInsertionAdapter<UserRoom>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, an insert that hits a uniqueness conflict replaces the old row
                // instead of failing. The 11 columns map in order to bind indices 1 to 11.
                return "INSERT OR REPLACE INTO `users_table`(`uid`,`document_number`,`doc_type_value`,`date_of_birth`,`name`,`center_code`,`active`,`center_name`,`is_insured`,`request_status_code`,`request_status_description`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserRoom value) {
                // `bindString` is never given null: each absent string field is bound as SQL NULL
                // instead. The same pattern repeats for every string column.
                if (value.getUid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUid());
                }
                if (value.getDocumentNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDocumentNumber());
                }
                if (value.getDocTypeValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDocTypeValue());
                }
                if (value.getDateOfBirth() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDateOfBirth());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getCenterCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCenterCode());
                }

                // Booleans are stored as integers, so `active` true binds 1 and false binds 0. The
                // readers below treat any nonzero value as true.
                final int _tmp;
                _tmp = value.isActive() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                if (value.getCenterName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCenterName());
                }

                // `is_insured` goes to index 9 the same way, as 1 or 0.
                final int _tmp_1;
                _tmp_1 = value.isInsured() ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
                if (value.getRequestStatusCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRequestStatusCode());
                }
                if (value.getRequestStatusDescription() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRequestStatusDescription());
                }
            }
        };
        // `handle` returns how many rows the delete removed. It returns 0 when no row has the
        // entity's `uid`.
        this.__deletionAdapterOfUserRoom = new EntityDeletionOrUpdateAdapter<UserRoom>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `users_table` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserRoom value) {
                // A null `uid` binds NULL, and `uid = NULL` is never true in SQL, so that delete
                // removes nothing.
                if (value.getUid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUid());
                }
            }
        };
        // The UPDATE has no WHERE clause, so it sets `active` to 0 on every row, not only on
        // active ones.
        this.__preparedStmtOfLogOut = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE users_table SET active=0";
                return _query;
            }
        };
    }

    /**
     * Returns the row id that `insertAndReturnId` reports for the inserted or replacing row.
     */
    @Override
    public long insertUser(UserRoom userRoom) {
        // The transaction commits only if `setTransactionSuccessful` is reached. If the insert
        // throws, `endTransaction` in finally rolls it back.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfUserRoom.insertAndReturnId(userRoom);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteUser(UserRoom userRoom) {
        // `_total` starts at 0 and receives the count of deleted rows from the single `handle`
        // call.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfUserRoom.handle(userRoom);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int logOut() {
        // The statement is acquired before the transaction and released in finally after
        // `endTransaction`. That way it goes back to the pool even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfLogOut.acquire();
        __db.beginTransaction();
        try {
            // SQLite counts every row the UPDATE matched, even rows already at 0. With three rows
            // of which one is active, this returns 3.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfLogOut.release(_stmt);
        }
    }

    @Override
    public Single<UserRoom> signIn(String documentNumber) {
        // LIMIT 1 means at most the first matching row is read, even if several rows share the
        // document number.
        final String _sql = "SELECT * FROM users_table WHERE  document_number =? LIMIT 1";
        // Acquires a pooled query with one argument slot. The query is released only in the
        // callable's `finalize`, so it stays bound for repeated subscriptions.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null `documentNumber` binds NULL, and `document_number = NULL` matches no row. The
        // `Single` then fails with `EmptyResultSetException`.
        if (documentNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentNumber);
        }
        // `fromCallable` defers the work, so the query runs on whichever thread subscribes, once
        // per subscription.
        return Single.fromCallable(new Callable<UserRoom>() {
            @Override
            public UserRoom call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter. A missing column makes `getColumnIndexOrThrow` throw before any row
                    // is read.
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfDocumentNumber = _cursor.getColumnIndexOrThrow("document_number");
                    final int _cursorIndexOfDocTypeValue = _cursor.getColumnIndexOrThrow("doc_type_value");
                    final int _cursorIndexOfDateOfBirth = _cursor.getColumnIndexOrThrow("date_of_birth");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfCenterCode = _cursor.getColumnIndexOrThrow("center_code");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
                    final int _cursorIndexOfCenterName = _cursor.getColumnIndexOrThrow("center_name");
                    final int _cursorIndexOfIsInsured = _cursor.getColumnIndexOrThrow("is_insured");
                    final int _cursorIndexOfRequestStatusCode = _cursor.getColumnIndexOrThrow("request_status_code");
                    final int _cursorIndexOfRequestStatusDescription = _cursor.getColumnIndexOrThrow("request_status_description");
                    final UserRoom _result;
                    // `moveToFirst` is false on an empty cursor. That case leaves `_result` null.
                    if (_cursor.moveToFirst()) {
                        _result = new UserRoom();
                        final String _tmpUid;
                        _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        _result.setUid(_tmpUid);
                        final String _tmpDocumentNumber;
                        _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
                        _result.setDocumentNumber(_tmpDocumentNumber);
                        final String _tmpDocTypeValue;
                        _tmpDocTypeValue = _cursor.getString(_cursorIndexOfDocTypeValue);
                        _result.setDocTypeValue(_tmpDocTypeValue);
                        final String _tmpDateOfBirth;
                        _tmpDateOfBirth = _cursor.getString(_cursorIndexOfDateOfBirth);
                        _result.setDateOfBirth(_tmpDateOfBirth);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final String _tmpCenterCode;
                        _tmpCenterCode = _cursor.getString(_cursorIndexOfCenterCode);
                        _result.setCenterCode(_tmpCenterCode);
                        final boolean _tmpActive;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfActive);
                        // Reading `active` back: any nonzero integer becomes true, 0 becomes
                        // false.
                        _tmpActive = _tmp != 0;
                        _result.setActive(_tmpActive);
                        final String _tmpCenterName;
                        _tmpCenterName = _cursor.getString(_cursorIndexOfCenterName);
                        _result.setCenterName(_tmpCenterName);
                        final boolean _tmpIsInsured;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInsured);
                        _tmpIsInsured = _tmp_1 != 0;
                        _result.setInsured(_tmpIsInsured);
                        final String _tmpRequestStatusCode;
                        _tmpRequestStatusCode = _cursor.getString(_cursorIndexOfRequestStatusCode);
                        _result.setRequestStatusCode(_tmpRequestStatusCode);
                        final String _tmpRequestStatusDescription;
                        _tmpRequestStatusDescription = _cursor.getString(_cursorIndexOfRequestStatusDescription);
                        _result.setRequestStatusDescription(_tmpRequestStatusDescription);
                    } else {
                        _result = null;
                    }
                    // A `Single` cannot emit null, so an empty result becomes an error. Its
                    // message includes the SQL text.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including the empty-result exception
                    // thrown above.
                    _cursor.close();
                }
            }

            // Returns the query to its pool only when the callable is garbage-collected, not when
            // the `Single` completes.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<UserRoom> getActiveUser() {
        // The rows come back in no stated order, so if several rows have `active = 1`, the one
        // returned is not fixed. After `logOut`, this fails until a row with `active` true is
        // inserted.
        final String _sql = "SELECT * FROM users_table WHERE  active = 1 LIMIT 1";
        // No placeholders, so the query is acquired with zero argument slots and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<UserRoom>() {
            @Override
            public UserRoom call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfDocumentNumber = _cursor.getColumnIndexOrThrow("document_number");
                    final int _cursorIndexOfDocTypeValue = _cursor.getColumnIndexOrThrow("doc_type_value");
                    final int _cursorIndexOfDateOfBirth = _cursor.getColumnIndexOrThrow("date_of_birth");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfCenterCode = _cursor.getColumnIndexOrThrow("center_code");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
                    final int _cursorIndexOfCenterName = _cursor.getColumnIndexOrThrow("center_name");
                    final int _cursorIndexOfIsInsured = _cursor.getColumnIndexOrThrow("is_insured");
                    final int _cursorIndexOfRequestStatusCode = _cursor.getColumnIndexOrThrow("request_status_code");
                    final int _cursorIndexOfRequestStatusDescription = _cursor.getColumnIndexOrThrow("request_status_description");
                    final UserRoom _result;
                    // The row is mapped onto a new `UserRoom` field by field, the same way
                    // `signIn` does it.
                    if (_cursor.moveToFirst()) {
                        _result = new UserRoom();
                        final String _tmpUid;
                        _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        _result.setUid(_tmpUid);
                        final String _tmpDocumentNumber;
                        _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
                        _result.setDocumentNumber(_tmpDocumentNumber);
                        final String _tmpDocTypeValue;
                        _tmpDocTypeValue = _cursor.getString(_cursorIndexOfDocTypeValue);
                        _result.setDocTypeValue(_tmpDocTypeValue);
                        final String _tmpDateOfBirth;
                        _tmpDateOfBirth = _cursor.getString(_cursorIndexOfDateOfBirth);
                        _result.setDateOfBirth(_tmpDateOfBirth);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final String _tmpCenterCode;
                        _tmpCenterCode = _cursor.getString(_cursorIndexOfCenterCode);
                        _result.setCenterCode(_tmpCenterCode);
                        final boolean _tmpActive;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp != 0;
                        _result.setActive(_tmpActive);
                        final String _tmpCenterName;
                        _tmpCenterName = _cursor.getString(_cursorIndexOfCenterName);
                        _result.setCenterName(_tmpCenterName);
                        final boolean _tmpIsInsured;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInsured);
                        _tmpIsInsured = _tmp_1 != 0;
                        _result.setInsured(_tmpIsInsured);
                        final String _tmpRequestStatusCode;
                        _tmpRequestStatusCode = _cursor.getString(_cursorIndexOfRequestStatusCode);
                        _result.setRequestStatusCode(_tmpRequestStatusCode);
                        final String _tmpRequestStatusDescription;
                        _tmpRequestStatusDescription = _cursor.getString(_cursorIndexOfRequestStatusDescription);
                        _result.setRequestStatusDescription(_tmpRequestStatusDescription);
                    } else {
                        _result = null;
                    }
                    // If no row is active, the subscriber receives `EmptyResultSetException`
                    // rather than a value.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in `signIn`, the pooled query is released only when this callable is
            // garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
