package app.media;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e0.x_2;

import g0.a_2;
import g0.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the AudioAux table, whose rows are read back as QueueItem objects.
 */
public final class AudioAuxDaoImpl implements AudioAuxDao {
    private final e0.h_2 __deletionAdapterOfAudioAux;
    private final e0.d0_2 __preparedStmtOfDeleteById;
    private final e0.u_2 database;
    private final e0.i_2 __insertionAdapterOfAudioAux;
    private final e0.h_2 __updateAdapterOfAudioAux;

    public AudioAuxDaoImpl(e0.u_2 database) {
        this.database = database;
        this.__insertionAdapterOfAudioAux = new e0.i_2(database) {
            @Override
            public String e() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new item with id 0 gets a row id
                // assigned by SQLite. OR ABORT makes a clashing id fail the insert.
                return "INSERT OR ABORT INTO `AudioAux` (`id`,`id_folder`,`media_id`,`external`,`position`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void i(i0.k_2 statement, Object entity) {
                bind(statement, (QueueItem) entity);
            }

            public void bind(i0.k_2 statement, QueueItem audioAux) {
                statement.l(1, audioAux.getId());
                statement.l(2, audioAux.getFolderId());
                statement.l(3, audioAux.getMediaId());
                // The external flag is stored as an integer column: true becomes 1 and false
                // becomes 0.
                statement.l(4, (long) (audioAux.isExternal() ? 1 : 0));
                statement.l(5, audioAux.getPosition());
            }
        };
        this.__deletionAdapterOfAudioAux = new e0.h_2(database) {
            @Override
            public String e() {
                return "DELETE FROM `AudioAux` WHERE `id` = ?";
            }

            @Override
            public void i(i0.k_2 statement, Object entity) {
                bind(statement, (QueueItem) entity);
            }

            public void bind(i0.k_2 statement, QueueItem audioAux) {
                statement.l(1, audioAux.getId());
            }
        };
        this.__updateAdapterOfAudioAux = new e0.h_2(database) {
            @Override
            public String e() {
                // The id is bound twice, once as the new value and once in the WHERE clause. Only
                // the row whose id matches the entity's current id is rewritten.
                return "UPDATE OR ABORT `AudioAux` SET `id` = ?,`id_folder` = ?,`media_id` = ?,`external` = ?,`position` = ? WHERE `id` = ?";
            }

            @Override
            public void i(i0.k_2 statement, Object entity) {
                bind(statement, (QueueItem) entity);
            }

            public void bind(i0.k_2 statement, QueueItem audioAux) {
                statement.l(1, audioAux.getId());
                statement.l(2, audioAux.getFolderId());
                statement.l(3, audioAux.getMediaId());
                statement.l(4, (long) (audioAux.isExternal() ? 1 : 0));
                statement.l(5, audioAux.getPosition());
                // Slot 6 is the WHERE id and must match slot 1, or the update targets a different
                // row.
                statement.l(6, audioAux.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new e0.d0_2(database) {
            @Override
            public String e() {
                // A shared prepared statement, acquired and released around each deleteById call.
                return "DELETE FROM AudioAux where id = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public final List getAudioAuxByFolderId(Integer folderId) {
        // The second argument is the number of bind slots in the query, here one.
        x_2 statement = x_2.y("SELECT * FROM AudioAux where id_folder = ?", 1);
        // A null folder id is bound as SQL NULL. Since "= NULL" never matches in SQL, this returns
        // an empty list.
        if (folderId == null) {
            statement.r(1);
        } else {
            statement.l(1, folderId.intValue());
        }
        e0.u_2 db = this.database;
        // Runs on the calling thread, so callers must not invoke this where blocking database
        // access is disallowed.
        db.d();
        Cursor cursor = b_2.b(db, statement, false, null);
        try {
            // Column positions are looked up by name once, so the row loop does not depend on the
            // table's column order.
            int idIndex = a_2.e(cursor, "id");
            int folderIdIndex = a_2.e(cursor, "id_folder");
            int mediaIdIndex = a_2.e(cursor, "media_id");
            int externalIndex = a_2.e(cursor, "external");
            int positionIndex = a_2.e(cursor, "position");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A stored external value of any nonzero integer reads back as true.
                arrayList.add(new QueueItem(cursor.getLong(idIndex), cursor.getInt(folderIdIndex), cursor.getLong(mediaIdIndex), cursor.getInt(externalIndex) != 0, cursor.getInt(positionIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            // The query object is released only after the cursor is closed, even if reading
            // throws.
            statement.B();
        }
    }

    @Override
    public final LiveData observeAudioAuxByFolderId(Integer folderId) {
        final x_2 statement = x_2.y("SELECT * FROM AudioAux where id_folder = ?", 1);
        if (folderId == null) {
            statement.r(1);
        } else {
            statement.l(1, folderId.intValue());
        }
        // Observes the AudioAux table: the callable runs again whenever that table changes. The
        // query is kept alive for as long as the callable exists.
        return this.database.l().d(new String[]{"AudioAux"}, false, new Callable<List<QueueItem>>() {
                @Override
                public final List<QueueItem> call() {
                    Cursor cursor = b_2.b(AudioAuxDaoImpl.this.database, statement, false, null);
                    try {
                        int idIndex = a_2.e(cursor, "id");
                        int folderIdIndex = a_2.e(cursor, "id_folder");
                        int mediaIdIndex = a_2.e(cursor, "media_id");
                        int externalIndex = a_2.e(cursor, "external");
                        int positionIndex = a_2.e(cursor, "position");
                        ArrayList<QueueItem> arrayList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            arrayList.add(new QueueItem(cursor.getLong(idIndex), cursor.getInt(folderIdIndex), cursor.getLong(mediaIdIndex), cursor.getInt(externalIndex) != 0, cursor.getInt(positionIndex)));
                        }
                        // Returns a fresh list on every run, which is empty when no row matches.
                        return arrayList;
                    } finally {
                        cursor.close();
                    }
                }

                // The query is released only once the observing callable is collected.
                @Override
                protected final void finalize() {
                    statement.B();
                }
            });
    }

    @Override
    public final void insert(final QueueItem audioAux) {
        e0.u_2 db = this.database;
        // The transaction is begun before the write and marked successful only if the insert does
        // not throw. Ending it without that mark rolls it back.
        db.d();
        db.e();
        try {
            this.__insertionAdapterOfAudioAux.j(audioAux);
            db.A();
        } finally {
            db.i();
        }
    }

    @Override
    public final void deleteById(long id) {
        e0.u_2 db = this.database;
        db.d();
        e0.d0_2 deleteStatement = this.__preparedStmtOfDeleteById;
        // The statement is taken before the transaction starts, and it is handed back in the
        // finally block on every path.
        i0.k_2 boundStatement = deleteStatement.b();
        boundStatement.l(1, id);
        db.e();
        try {
            boundStatement.n();
            db.A();
        } finally {
            db.i();
            // The statement is released after the transaction ends, so the next caller can reuse
            // it.
            deleteStatement.h(boundStatement);
        }
    }
}
