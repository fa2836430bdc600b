/*
 * Declares the folder operations backed by the Folder table; FolderDaoImpl supplies the Room
 * implementation.
 */
package app.media;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract interface FolderDao {
    public abstract LiveData<List<Folder>> getAllFolders();

    public abstract void insert(Folder folder);

    public abstract void delete(Folder folder);

    public abstract void update(Folder folder);

    /**
     * Takes a folder id; in FolderDaoImpl this clears that folder's AudioAux entries rather than
     * the folder row.
     */
    public abstract void deleteById(int id);
}
