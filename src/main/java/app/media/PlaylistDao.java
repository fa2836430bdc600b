package app.media;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * observeItems returns LiveData for watching a folder's items, while getItems reads them once.
 */
public interface PlaylistDao {
    LiveData observeItems(Integer idFolder);

    List getItems(Integer idFolder);

    void insertAux(QueueItem queueAux);

    void deleteByMediaId(long mediaId);
}
