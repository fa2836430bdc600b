/*
 * A serializable row that places a media item in a folder at a position, with its own id and an
 * external flag; PlaylistDao inserts, reads and deletes these rows by folder, id or media id. No
 * field has a setter, so values are fixed by the constructor. equals and hashCode cover all five
 * fields.
 */
package app.media;

import java.io.Serializable;

public final class QueueItem implements Serializable {
    private boolean external;
    private long id;
    private int idFolder;
    private long mediaId;
    private int position;

    /**
     * Argument order is id, idFolder, mediaId, external, position.
     */
    public QueueItem(long id, int idFolder, long mediaId, boolean external, int position) {
        this.id = id;
        this.idFolder = idFolder;
        this.mediaId = mediaId;
        this.external = external;
        this.position = position;
    }

    public final boolean isExternal() {
        return external;
    }

    public final long getId() {
        return id;
    }

    public final int getIdFolder() {
        return idFolder;
    }

    public final long getMediaId() {
        return mediaId;
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof QueueItem)) {
            return false;
        }
        QueueItem queueAux = (QueueItem) object;
        if (id != queueAux.id) {
            return false;
        }
        if (idFolder != queueAux.idFolder) {
            return false;
        }
        if (mediaId != queueAux.mediaId) {
            return false;
        }
        if (external != queueAux.external) {
            return false;
        }
        return position == queueAux.position;
    }

    @Override
    public int hashCode() {
        // Example: id 1, idFolder 2, mediaId 3, external false, position 0 gives 1, then 33, then
        // ((33 * 31 + 3) * 31 + 0) * 31 + 0 = 985986.
        int hashCode = Long.hashCode(id);
        hashCode = (hashCode * 31) + idFolder;
        hashCode = ((((((hashCode * 31) + Long.hashCode(mediaId)) * 31) + (external ? 1 : 0)) * 31) + position);
        return hashCode;
    }

    @Override
    public String toString() {
        // Printed with the label AudioAux, not QueueItem.
        return "AudioAux(id=" + id + ", id_folder=" + idFolder + ", media_id=" + mediaId +
                ", external=" + external + ", position=" + position +')';
    }
}
