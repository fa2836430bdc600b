package com.pellania.simplemusicplayer

import android.app.Application
import androidx.lifecycle.LiveData
import app.media.Folder
import app.media.QueueItem
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The folders and their tracks (AudioAux rows, read as QueueItem) in the Room database. Reads
 * return LiveData or run on the caller's thread; writes run in order on a background thread and
 * return their Future.
 */
class MusicRepository(application: Application) {
    private val database = FolderRoomDatabase.companion.getDatabase(application)

    private val folderDao = database.folderDao()
    private val audioAuxDao = database.audioAuxDao()

    fun getFolders(): LiveData<List<Folder>> = folderDao.allFolders

    /**
     * A null folder passes a null id, which matches no row.
     */
    fun observeAudioAuxByFolder(folder: Folder?): LiveData<List<QueueItem>> = audioAuxDao.observeAudioAuxByFolderId(folder?.id)

    fun getAudioAuxByFolder(folder: Folder?): List<QueueItem> = audioAuxDao.getAudioAuxByFolderId(folder?.id)

    /**
     * Writes return their Future. A caller that must read its own write waits on get first.
     */
    fun deleteAudioAuxById(id: Long): Future<*> = writer.submit { audioAuxDao.deleteById(id) }

    fun deleteAudioAuxByMediaId(mediaId: Long): Future<*> = writer.submit { audioAuxDao.deleteByMediaId(mediaId) }

    fun addAudioAux(audioAux: QueueItem): Future<*> = writer.submit { audioAuxDao.insert(audioAux) }

    fun addFolder(folder: Folder): Future<*> = writer.submit { folderDao.insert(folder) }

    /** Deletes the folder and its tracks (FolderDao.deleteById removes a folder's AudioAux rows). */
    fun deleteFolder(folder: Folder): Future<*> = writer.submit {
        // Both calls run in one task, so no other write falls between them.
        folderDao.delete(folder)
        folderDao.deleteById(folder.id)
    }

    fun updateFolder(folder: Folder): Future<*> = writer.submit { folderDao.update(folder) }

    companion object {
        /**
         * One thread is shared by every MusicRepository, so all writes run one at a time in
         * submission order.
         */
        private val writer: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
