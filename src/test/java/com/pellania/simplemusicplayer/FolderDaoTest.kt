/*
 * Robolectric tests that work directly on FolderRoomDatabase's folder and AudioAux DAOs rather
 * than through MusicRepository. Writes and direct reads run inside inBackground blocks. Folder
 * lists are read by observing allFolders until Device.waitFor sees a value. The first test covers
 * numbering, name order, update and deleting a folder with its tracks. The second covers reads per
 * folder, a null folder id, and observing a row's deletion.
 */
package com.pellania.simplemusicplayer

import app.media.Folder
import app.media.QueueItem
import device.Device
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FolderDaoTest {
    private lateinit var database: FolderRoomDatabase

    @Before
    fun boot() {
        Device.boot()
        database = FolderRoomDatabase.companion.getDatabase(RuntimeEnvironment.getApplication())
    }
    private val folderDao get() = database.folderDao()
    private val trackDao get() = database.audioAuxDao()

    private fun folders(): List<Folder> {
        var value: List<Folder>? = null
        // The observer stays registered; the helper only needs a list to have arrived before
        // returning it.
        folderDao.allFolders.observeForever { value = it }
        Device.waitFor("the folders") { value != null }
        return value!!
    }

    @Test
    fun foldersAreNumberedSortedByNameRenamedAndDeleted() {
        inBackground {
            folderDao.insert(Folder(0, "rock", 1, 1))
            folderDao.insert(Folder(0, "Blues", 2, 2))
            folderDao.insert(Folder(0, "jazz", 3, 3))
        }
        // Ids follow insertion order (rock 1, Blues 2, jazz 3), while the list comes back sorted
        // by name.
        assertEquals(listOf("Blues" to 2, "jazz" to 3, "rock" to 1), folders().map { it.name to it.id })

        inBackground { folderDao.update(Folder(1, "Ambient", 4, 1)) }
        // Renaming folder 1 to Ambient moves it to the front of the name order; the update keeps
        // its dateCreated of 1 and sets the third field to 4.
        assertEquals(Folder(1, "Ambient", 4, 1), folders().first())

        inBackground {
            trackDao.insert(QueueItem(0, 2, 10, true, -1))
            trackDao.insert(QueueItem(0, 3, 11, true, -1))
            // Both deletes run, as in MusicRepository.deleteFolder; the assertions below show
            // folder 2's track gone and folder 3's track with media id 11 kept.
            folderDao.delete(Folder(2, "whatever", 0, 0))
            folderDao.deleteById(2)
        }
        assertEquals(listOf("Ambient", "jazz"), folders().map { it.name })
        assertEquals(emptyList<QueueItem>(), inBackground { trackDao.getAudioAuxByFolderId(2) })
        assertEquals(listOf(11L), inBackground { trackDao.getAudioAuxByFolderId(3) }.map { it.mediaId })
    }

    @Test
    fun folderTracksAreReadPerFolderObservedAndDeletedByRow() {
        inBackground {
            // A QueueItem here is row id, folder id, media id, external flag and -1; a row id of 0
            // on insert comes back numbered.
            trackDao.insert(QueueItem(0, 1, 10, true, -1))
            trackDao.insert(QueueItem(0, 1, 100001, false, -1))
            trackDao.insert(QueueItem(0, 2, 10, true, -1))
        }
        // Only folder 1's rows return, numbered 1 and 2 in insertion order.
        assertEquals(
            listOf(QueueItem(1, 1, 10, true, -1), QueueItem(2, 1, 100001, false, -1)),
            inBackground { trackDao.getAudioAuxByFolderId(1) }
        )
        // A null folder id matches no rows.
        assertEquals(emptyList<QueueItem>(), inBackground { trackDao.getAudioAuxByFolderId(null) })

        var observed: List<QueueItem>? = null
        trackDao.observeAudioAuxByFolderId(1).observeForever { observed = it }
        // The observed list is awaited rather than read at once, because LiveData delivers its
        // values after the writes.
        Device.waitFor("the folder's tracks") { observed?.size == 2 }
        inBackground { trackDao.deleteById(1) }
        Device.waitFor("the change observed") { observed == listOf(QueueItem(2, 1, 100001, false, -1)) }
        // Folder 2's row, with the same media id 10, survives deleting row 1.
        assertEquals(1, inBackground { trackDao.getAudioAuxByFolderId(2) }.size)
    }
}
