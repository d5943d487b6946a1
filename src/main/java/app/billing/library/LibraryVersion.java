/*
 * Immutable pair of a library name and a version string, both required to be non-null, with
 * equality, hashing and text form all built from just those two fields.
 */
package app.billing.library;

public final class LibraryVersion extends Library {
    public final String libraryName;
    public final String version;

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Library) {
            LibraryVersion library = (LibraryVersion) o;
            return this.libraryName.equals(library.libraryName) && this.version.equals(library.version);
        }
        return false;
    }

    /**
     * Checks name before version, so with both null the exception names libraryName; neither field
     * is ever null afterwards.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName != null) {
            this.libraryName = libraryName;
            if (version != null) {
                this.version = version;
                return;
            }
            throw new NullPointerException("Null version");
        }
        throw new NullPointerException("Null libraryName");
    }

    /**
     * Folds the name's hash with 1000003 before mixing in the version's hash, so pairs that equals
     * treats as equal also hash alike.
     */
    public int hashCode() {
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        sb.append(this.version);
        sb.append("}");
        return sb.toString();
    }
}
