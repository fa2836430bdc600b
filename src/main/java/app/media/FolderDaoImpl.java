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
 * Room-style DAO for the Folder table.
 */
public final class FolderDaoImpl implements FolderDao {
    private final e0.h_2 __deletionAdapterOfFolder;
    private final e0.d0_2 __preparedStmtOfDeleteById;
    private final e0.u_2 database;
    private final e0.i_2 __insertionAdapterOfFolder;
    private final e0.h_2 __updateAdapterOfFolder;

    public FolderDaoImpl(e0.u_2 database) {
        this.database = database;
        this.__insertionAdapterOfFolder = new e0.i_2(database) {
            @Override
            public String e() {
                // An id of 0 becomes NULL through nullif, so SQLite assigns the row id for a new
                // folder.
                return "INSERT OR ABORT INTO `Folder` (`id`,`name`,`date_mod`,`date_creation`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void i(i0.k_2 statement, Object entity) {
                bind(statement, (Folder) entity);
            }

            public void bind(i0.k_2 statement, Folder folder) {
                statement.l(1, folder.getId());
                // A null name is bound as SQL NULL, because a string bind cannot take null.
                if (folder.getName() == null) {
                    statement.r(2);
                } else {
                    statement.k(2, folder.getName());
                }
                statement.l(3, folder.getDateModified());
                statement.l(4, folder.getDateCreated());
            }
        };
        this.__deletionAdapterOfFolder = new e0.h_2(database) {
            @Override
            public String e() {
                return "DELETE FROM `Folder` WHERE `id` = ?";
            }

            @Override
            public void i(i0.k_2 statement, Object entity) {
                bind(statement, (Folder) entity);
            }

            public void bind(i0.k_2 statement, Folder folder) {
                statement.l(1, folder.getId());
            }
        };
        this.__updateAdapterOfFolder = new e0.h_2(database) {
            @Override
            public String e() {
                // Slot 5 repeats the id so that only the row with the folder's current id is
                // updated.
                return "UPDATE OR ABORT `Folder` SET `id` = ?,`name` = ?,`date_mod` = ?,`date_creation` = ? WHERE `id` = ?";
            }

            @Override
            public void i(i0.k_2 statement, Object entity) {
                bind(statement, (Folder) entity);
            }

            public void bind(i0.k_2 statement, Folder folder) {
                statement.l(1, folder.getId());
                if (folder.getName() == null) {
                    statement.r(2);
                } else {
                    statement.k(2, folder.getName());
                }
                statement.l(3, folder.getDateModified());
                statement.l(4, folder.getDateCreated());
                statement.l(5, folder.getId());
            }
        };
        // Removes every AudioAux entry that belongs to the given folder.
        this.__preparedStmtOfDeleteById = new e0.d0_2(database) {
            @Override
            public String e() {
                // The statement takes one bind value, the folder id matched against id_folder.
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
        // Folders are sorted by name without regard to letter case. This query has no bind slots.
        final x_2 statement = x_2.y("SELECT * FROM Folder ORDER BY name COLLATE NOCASE ASC", 0);
        // Runs the query again whenever the Folder table changes.
        return this.database.l().d(new String[]{"Folder"}, false, new Callable<List<Folder>>() {
            @Override
            public final List<Folder> call() {
                Cursor cursor = b_2.b(FolderDaoImpl.this.database, statement, false, null);
                try {
                    int idIndex = a_2.e(cursor, "id");
                    int nameIndex = a_2.e(cursor, "name");
                    int dateModifiedIndex = a_2.e(cursor, "date_mod");
                    int dateCreatedIndex = a_2.e(cursor, "date_creation");
                    ArrayList<Folder> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL name column becomes a null name on the Folder object.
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
                statement.B();
            }
        });
    }

    @Override
    public final void insert(final Folder folder) {
        e0.u_2 db = this.database;
        db.d();
        // The adapter write runs in its own transaction. It commits only if the adapter call
        // returns normally.
        db.e();
        try {
            this.__insertionAdapterOfFolder.j(folder);
            db.A();
        } finally {
            db.i();
        }
    }

    @Override
    public final void delete(final Folder folder) {
        e0.u_2 db = this.database;
        db.d();
        db.e();
        try {
            // The delete matches on id alone, so the other fields of the given folder do not
            // matter.
            this.__deletionAdapterOfFolder.j(folder);
            db.A();
        } finally {
            db.i();
        }
    }

    @Override
    public final void update(final Folder folder) {
        e0.u_2 db = this.database;
        db.d();
        db.e();
        try {
            this.__updateAdapterOfFolder.j(folder);
            db.A();
        } finally {
            db.i();
        }
    }

    @Override
    public final void deleteById(int id) {
        e0.u_2 db = this.database;
        db.d();
        e0.d0_2 deleteStatement = this.__preparedStmtOfDeleteById;
        // The shared statement is acquired, bound, run inside a transaction, and always released
        // in the finally block.
        i0.k_2 boundStatement = deleteStatement.b();
        boundStatement.l(1, id);
        db.e();
        try {
            boundStatement.n();
            db.A();
        } finally {
            db.i();
            deleteStatement.h(boundStatement);
        }
    }
}
