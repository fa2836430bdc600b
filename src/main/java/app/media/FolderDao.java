package app.media;

import androidx.lifecycle.LiveData;

/**
 * Data access operations on the Folder table.
 */
public abstract interface FolderDao {
    public abstract LiveData getAllFolders();

    public abstract void insert(Folder folder);

    public abstract void delete(Folder folder);

    public abstract void update(Folder folder);

    /**
     * Takes an int id, matching Folder's int id field.
     */
    public abstract void deleteById(int id);
}
