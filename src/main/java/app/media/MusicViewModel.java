/*
 * Exposes folder and AudioAux operations to the UI by delegating each call to a MusicRepository
 * built from the Application. The folder list LiveData is fetched once in the constructor and the
 * same instance is returned on every getFolders call, so observers share one stream. AudioAux
 * reads come either as an observed LiveData or as a direct List, and every write returns a Future
 * from the repository that a caller can wait on.
 */
package app.media;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.pellania.simplemusicplayer.MusicRepository;

import java.util.List;
import java.util.concurrent.Future;

public final class MusicViewModel extends AndroidViewModel {
    private final MusicRepository repository;
    private final LiveData<List<Folder>> folders;

    public MusicViewModel(Application application) {
        super(application);
        this.repository = new MusicRepository(application);
        // Taken once here rather than per call, so every observer sees the same LiveData instance.
        this.folders = this.repository.getFolders();
    }

    public final LiveData<List<Folder>> getFolders() {
        return this.folders;
    }

    public final LiveData<List<QueueItem>> observeAudioAuxByFolder(Folder folder) {
        return this.repository.observeAudioAuxByFolder(folder);
    }

    public final List<QueueItem> getAudioAuxByFolder(Folder folder) {
        // Returns the list directly instead of through LiveData, so the caller receives the result
        // within this call.
        return this.repository.getAudioAuxByFolder(folder);
    }

    /**
     * The returned Future lets a caller wait for the removal to finish before acting on it.
     */
    public final Future deleteAudioAuxById(long id) {
        return this.repository.deleteAudioAuxById(id);
    }

    public final Future deleteAudioAuxByMediaId(long mediaId) {
        return this.repository.deleteAudioAuxByMediaId(mediaId);
    }

    public final Future addAudioAux(QueueItem audioAux) {
        return this.repository.addAudioAux(audioAux);
    }

    public final Future addFolder(Folder folder) {
        return this.repository.addFolder(folder);
    }

    public final Future deleteFolder(final Folder folder) {
        return this.repository.deleteFolder(folder);
    }

    public final Future updateFolder(final Folder folder) {
        return this.repository.updateFolder(folder);
    }
}
