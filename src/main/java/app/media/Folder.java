/*
 * Models a named folder with an int id and two long timestamps, matching the Folder table rows
 * that FolderDaoImpl reads and writes. Only the name can change after construction. Equality and
 * hashing cover all four fields.
 */
package app.media;

import java.util.Objects;

public final class Folder {
    private long dateCreated;
    private long dateModified;

    private int id;

    private String name;

    public Folder(int id, String name, long dateModified, long dateCreated) {
        this.id = id;
        this.name = name;
        this.dateModified = dateModified;
        this.dateCreated = dateCreated;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final long getDateModified() {
        return this.dateModified;
    }

    public final long getDateCreated() {
        return this.dateCreated;
    }

    /**
     * Renaming changes equals and hashCode, so a Folder held in a hash-based set or map must be
     * removed before and re-added after this call.
     */
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Folder)) {
            return false;
        }
        Folder other = (Folder) o;
        // Two folders are equal only when id, name and both timestamps all match; the same id with
        // a different name is unequal.
        if (this.id != other.id) {
            return false;
        }
        // Compares the names through Objects.equals rather than calling equals on a possibly null
        // name directly.
        if (!Objects.equals(this.name, other.name)) {
            return false;
        }
        if (this.dateModified != other.dateModified) {
            return false;
        }
        return this.dateCreated == other.dateCreated;
    }

    @Override
    public int hashCode() {
        // Combines the four fields with the usual multiply-by-31 scheme; int overflow simply
        // wraps, and a null name contributes 0 via Objects.hashCode.
        return (((((this.id * 31) + Objects.hashCode(this.name)) * 31) + Long.hashCode(this.dateModified)) * 31) + Long.hashCode(this.dateCreated);
    }

    @Override
    public String toString() {
        // Labels the timestamps with the table's column names date_mod and date_creation.
        return "Folder(id=" + this.id + ", name=" + this.name + ", date_mod=" + this.dateModified + ", date_creation=" + this.dateCreated + ")";
    }
}
