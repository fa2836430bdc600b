/*
 * Implements FolderDao with Room: the constructor prepares insert, delete and update adapters for
 * the Folder table plus one shared delete statement aimed at AudioAux rows. getAllFolders returns
 * a LiveData that re-queries every folder, sorted by name, whenever Room marks the Folder table
 * changed. Each write opens its own transaction and marks it successful only after the statement
 * runs, so a failure rolls it back. Deleting a Folder row and deleting its AudioAux entries are
 * separate calls; delete(Folder) touches only the Folder table, and deleteById touches only
 * AudioAux.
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

public final class FolderDaoImpl implements FolderDao {
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolder;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final RoomDatabase database;
    private final EntityInsertionAdapter __insertionAdapterOfFolder;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfFolder;

    public FolderDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfFolder = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif maps an id of 0 to NULL, so a new Folder built with id 0 is not stored
                // with a literal 0 id.
                return "INSERT OR ABORT INTO `Folder` (`id`,`name`,`date_mod`,`date_creation`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (Folder) entity);
            }

            public void bind(SupportSQLiteStatement statement, Folder folder) {
                statement.bindLong(1, folder.getId());
                // A null name is bound as SQL NULL instead of passing null to bindString.
                if (folder.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, folder.getName());
                }
                statement.bindLong(3, folder.getDateModified());
                statement.bindLong(4, folder.getDateCreated());
            }
        };
        this.__deletionAdapterOfFolder = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Folder` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (Folder) entity);
            }

            public void bind(SupportSQLiteStatement statement, Folder folder) {
                statement.bindLong(1, folder.getId());
            }
        };
        this.__updateAdapterOfFolder = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // The same id fills both SET and WHERE, so this update rewrites name and
                // timestamps but cannot move a folder to another id.
                return "UPDATE OR ABORT `Folder` SET `id` = ?,`name` = ?,`date_mod` = ?,`date_creation` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (Folder) entity);
            }

            public void bind(SupportSQLiteStatement statement, Folder folder) {
                statement.bindLong(1, folder.getId());
                if (folder.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, folder.getName());
                }
                statement.bindLong(3, folder.getDateModified());
                statement.bindLong(4, folder.getDateCreated());
                statement.bindLong(5, folder.getId());
            }
        };
        // Removes every AudioAux entry that belongs to the given folder.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AudioAux where id_folder = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public final LiveData getAllFolders() {
        // NOCASE sorts without regard to ASCII letter case, so names beta and Alpha come out as
        // Alpha, beta; SQLite places NULL names first in ascending order.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM Folder ORDER BY name COLLATE NOCASE ASC", 0);
        // Only the Folder table is watched, so changes to AudioAux do not re-run this query.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Folder"}, false, new Callable<List<Folder>>() {
            @Override
            public final List<Folder> call() {
                Cursor cursor = DBUtil.query(FolderDaoImpl.this.database, statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_mod");
                    int dateCreatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_creation");
                    ArrayList<Folder> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL name column becomes a null name rather than a string read from an
                        // empty column.
                        arrayList.add(new Folder(cursor.getInt(idIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.getLong(dateModifiedIndex), cursor.getLong(dateCreatedIndex)));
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
    public final void insert(final Folder folder) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            this.__insertionAdapterOfFolder.insert(folder);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void delete(final Folder folder) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Deletes by the folder's id only; if no row has that id, nothing is removed and no
            // error is raised.
            this.__deletionAdapterOfFolder.handle(folder);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void update(final Folder folder) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Matches the row by the folder's id; an id with no row leaves the table unchanged.
            this.__updateAdapterOfFolder.handle(folder);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final void deleteById(int id) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        // Bound to the AudioAux delete, so this call empties the folder's entry list but leaves
        // its Folder row in place.
        SharedSQLiteStatement deleteStatement = this.__preparedStmtOfDeleteById;
        SupportSQLiteStatement boundStatement = deleteStatement.acquire();
        boundStatement.bindLong(1, id);
        db.beginTransaction();
        try {
            boundStatement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Released in finally after the transaction ends so the shared statement can be reused
            // even when the delete throws.
            deleteStatement.release(boundStatement);
        }
    }
}
