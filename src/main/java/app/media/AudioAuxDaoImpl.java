/*
 * Implements PlaylistDao over the AudioAux table, where each row is a QueueItem with an id, a
 * folder id, a media id, an external flag and a position. The constructor builds every SQL
 * statement once, tied to the given RoomDatabase. Reads by folder come in two forms: a one-shot
 * blocking list, and a LiveData that reruns the same bound query whenever Room reports the
 * AudioAux table changed. Insert and the two delete-by-key methods each run inside their own
 * database transaction. Shared delete statements must be acquired, bound, executed and then
 * released, in that order, so they can be reused.
 */
package app.media;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AudioAuxDaoImpl implements PlaylistDao {
    /**
     * Deletes one AudioAux row matched only by the QueueItem's id; the entity's other fields are
     * not bound.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAudioAux;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Shared statement that clears every row carrying a given media_id, whatever folder it sits
     * in.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByMediaId;
    private final RoomDatabase database;
    private final EntityInsertionAdapter __insertionAdapterOfAudioAux;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAudioAux;

    public AudioAuxDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfAudioAux = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an unsaved QueueItem with id 0 is never
                // written with a literal 0 id; INSERT OR ABORT makes a constraint clash fail the
                // statement with an exception.
                return "INSERT OR ABORT INTO `AudioAux` (`id`,`id_folder`,`media_id`,`external`,`position`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Bridge from the untyped adapter API; passing anything other than a QueueItem
                // fails with ClassCastException.
                bind(statement, (QueueItem) entity);
            }

            public void bind(SupportSQLiteStatement statement, QueueItem audioAux) {
                statement.bindLong(1, audioAux.getId());
                statement.bindLong(2, audioAux.getIdFolder());
                statement.bindLong(3, audioAux.getMediaId());
                // The boolean is stored as 1 or 0, and the readers turn it back with a nonzero
                // check, so any nonzero value reads as true.
                statement.bindLong(4, (long) (audioAux.isExternal() ? 1 : 0));
                statement.bindLong(5, audioAux.getPosition());
            }
        };
        this.__deletionAdapterOfAudioAux = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AudioAux` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (QueueItem) entity);
            }

            public void bind(SupportSQLiteStatement statement, QueueItem audioAux) {
                statement.bindLong(1, audioAux.getId());
            }
        };
        this.__updateAdapterOfAudioAux = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // The id appears twice, once in SET and once in WHERE; both come from the same
                // getter, so this update can never change a row's id.
                return "UPDATE OR ABORT `AudioAux` SET `id` = ?,`id_folder` = ?,`media_id` = ?,`external` = ?,`position` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (QueueItem) entity);
            }

            public void bind(SupportSQLiteStatement statement, QueueItem audioAux) {
                statement.bindLong(1, audioAux.getId());
                statement.bindLong(2, audioAux.getIdFolder());
                statement.bindLong(3, audioAux.getMediaId());
                statement.bindLong(4, (long) (audioAux.isExternal() ? 1 : 0));
                statement.bindLong(5, audioAux.getPosition());
                // The sixth parameter fills the WHERE clause, picking the row to overwrite by the
                // entity's current id.
                statement.bindLong(6, audioAux.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AudioAux where id = ?";
            }
        };
        this.__preparedStmtOfDeleteByMediaId = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AudioAux where media_id = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public final List getAudioAuxByFolderId(Integer folderId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioAux where id_folder = ?", 1);
        // A null folder id binds SQL NULL, and since id_folder = NULL is never true in SQL, the
        // result is an empty list rather than an error.
        if (folderId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, folderId.intValue());
        }
        RoomDatabase db = this.database;
        // Room's guard against running this blocking query from inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws instead of reading the wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_folder");
            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int externalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "external");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            // Presized to the row count so the list need not grow while rows are copied.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new QueueItem(cursor.getLong(idIndex), cursor.getInt(folderIdIndex), cursor.getLong(mediaIdIndex), cursor.getInt(externalIndex) != 0, cursor.getInt(positionIndex)));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled query even
            // when row mapping throws; the statement must not be touched after release.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final LiveData observeAudioAuxByFolderId(Integer folderId) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioAux where id_folder = ?", 1);
        if (folderId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, folderId.intValue());
        }
        // The callable is rerun each time the AudioAux table is invalidated, so inserts, deletes
        // and updates here all push a fresh list; false means the query is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"AudioAux"}, false, new Callable<List<QueueItem>>() {
                @Override
                public final List<QueueItem> call() {
                    // Only the cursor is closed after each run; the bound statement stays alive
                    // because every later rerun reuses it with the same folder id.
                    Cursor cursor = DBUtil.query(AudioAuxDaoImpl.this.database, statement, false, null);
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int folderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id_folder");
                        int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
                        int externalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "external");
                        int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                        ArrayList<QueueItem> arrayList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            arrayList.add(new QueueItem(cursor.getLong(idIndex), cursor.getInt(folderIdIndex), cursor.getLong(mediaIdIndex), cursor.getInt(externalIndex) != 0, cursor.getInt(positionIndex)));
                        }
                        return arrayList;
                    } finally {
                        cursor.close();
                    }
                }

                // The query is released only once the observing callable is collected.
                @Override
                protected final void finalize() {
                    statement.release();
                }
            });
    }

    @Override
    public final void insert(final QueueItem audioAux) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        // Insert runs in its own transaction; without setTransactionSuccessful before
        // endTransaction the insert would be rolled back.
        db.beginTransaction();
        try {
            this.__insertionAdapterOfAudioAux.insert(audioAux);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void deleteById(long id) {
        // Removes at most one row, since it matches the id column.
        delete(this.__preparedStmtOfDeleteById, id);
    }

    @Override
    public final void deleteByMediaId(long mediaId) {
        // Can remove several rows at once, such as the same media placed in several folders.
        delete(this.__preparedStmtOfDeleteByMediaId, mediaId);
    }

    /** Runs one of the shared DELETE statements with its single id bound. */
    private void delete(SharedSQLiteStatement deleteStatement, long id) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction opens, then executed
        // inside it.
        SupportSQLiteStatement boundStatement = deleteStatement.acquire();
        boundStatement.bindLong(1, id);
        db.beginTransaction();
        try {
            boundStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Released after endTransaction in finally so the shared statement can be acquired
            // again by the next delete, even when execution throws.
            deleteStatement.release(boundStatement);
        }
    }
}
