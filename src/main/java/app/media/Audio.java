/*
 * A serializable record of one audio track: its metadata, storage flags and list-state flags. Most
 * fields are fixed at construction; title, folderItemId and selected can change through setters.
 * equals and hashCode both cover all thirteen fields. Changing a mutable field therefore changes
 * equality and the hash, so an Audio must not be mutated while it is held in a hash set or used as
 * a map key.
 */
package app.media;

import java.io.Serializable;
import java.util.Objects;

public final class Audio implements Serializable {
    private final String album;
    private final long albumId;
    private final String artist;
    private final long duration;
    private final long mediaId;
    private final String uri;
    private final boolean checked;
    private final boolean external;
    private final long modDate;
    private final long size;
    private String title;
    private long folderItemId;
    private boolean selected;

    /**
     * Argument order is title, artist, album, albumId, uri, mediaId, external, size, duration,
     * modDate, checked, selected, folderItemId. Several longs are adjacent, so swapped arguments
     * still compile.
     */
    public Audio(String title, String artist, String album, long albumId, String uri,
                 long mediaId, boolean external, long size, long duration, long modDate,
                 boolean checked, boolean selected, long folderItemId) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.uri = uri;
        this.mediaId = mediaId;
        this.external = external;
        this.size = size;
        this.duration = duration;
        this.modDate = modDate;
        this.checked = checked;
        this.selected = selected;
        this.folderItemId = folderItemId;
    }

    public final String getAlbum() {
        return album;
    }

    public final long getAlbumId() {
        return albumId;
    }

    public final String getArtist() {
        return artist;
    }

    public final long getDuration() {
        return duration;
    }

    public final boolean isExternal() {
        return external;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Uses instanceof; the class is final, so no subclass can make equals asymmetric.
        if (!(object instanceof Audio)) {
            return false;
        }
        Audio audio = (Audio) object;
        if (!Objects.equals(title, audio.title)) {
            return false;
        }
        if (!Objects.equals(artist, audio.artist)) {
            return false;
        }
        if (!Objects.equals(album, audio.album)) {
            return false;
        }
        if (albumId != audio.albumId) {
            return false;
        }

        if (!Objects.equals(uri, audio.uri)) {
            return false;
        }

        if (mediaId != audio.mediaId) {
            return false;
        }

        if (external != audio.external) {
            return false;
        }
        if (size != audio.size) {
            return false;
        }
        if (duration != audio.duration) {
            return false;
        }
        if (modDate != audio.modDate) {
            return false;
        }
        if (checked != audio.checked) {
            return false;
        }
        if (selected != audio.selected) {
            return false;
        }
        return folderItemId == audio.folderItemId;
    }

    public final long getFolderItemId() {
        return folderItemId;
    }

    public final long getMediaId() {
        return mediaId;
    }

    /**
     * Returns mediaId, the same value as getMediaId; there is no separate id field.
     */
    public final long getId() {
        return mediaId;
    }

    public final long getModDate() {
        return modDate;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final long getSize() {
        return size;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUri() {
        return uri;
    }

    public final void setFolderItemId(long folderItemId) {
        this.folderItemId = folderItemId;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31, using 1 or 0 for
        // booleans and Long.hashCode for longs; int overflow simply wraps. title, artist, album
        // and uri are dereferenced directly, so all four must be non-null before hashing, whereas
        // equals accepts nulls through Objects.equals.
        int hashCode = title.hashCode();
        hashCode = ((((hashCode * 31) + artist.hashCode()) * 31 + album.hashCode()) * 31) + Long.hashCode(albumId);
        hashCode = (hashCode * 31) + uri.hashCode();
        hashCode = (hashCode * 31) + Long.hashCode(mediaId);
        hashCode = ((((hashCode * 31) + (external ? 1 : 0)) * 31) + Long.hashCode(size)) * 31;
        hashCode = ((((hashCode + Long.hashCode(duration)) * 31 + Long.hashCode(modDate)) * 31 + (checked ? 1 : 0)) * 31 + (selected ? 1 : 0)) * 31;
        return (hashCode + Long.hashCode(folderItemId));
    }

    @Override
    public String toString() {
        // Several labels use snake_case (media_id, mod_date, folder_item_id), unlike the field
        // names.
        return "Audio(title=" + title + ", artist=" + artist + ", " +
                "album=" + album + ", albumId=" + albumId + ", uri=" + uri + ", media_id=" + mediaId +
                ", external=" + external + ", size=" + size + ", duration=" + duration +
                ", mod_date=" +
                modDate + ", checked=" + checked + ", selected=" + selected +
                ", folder_item_id=" + folderItemId + ")";
    }
}
