package app.media;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * observeAudioAuxByFolderId returns LiveData for watching a folder's items, while
 * getAudioAuxByFolderId reads them once.
 */
public interface PlaylistDao {
    LiveData<List<QueueItem>> observeAudioAuxByFolderId(Integer idFolder);

    List<QueueItem> getAudioAuxByFolderId(Integer idFolder);

    void insert(QueueItem queueAux);

    void deleteById(long id);

    void deleteByMediaId(long mediaId);
}
