/*
 * Holds the shared registry and a one-line text summary of a library set, computed once in the
 * constructor.
 */
package app.billing.library;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionInfo implements VersionedComponent {
    public final LibraryVersionRegistry registry;
    public final String versionList;

    /**
     * Writes each entry as name/version, separated by single spaces with none trailing, in the
     * set's iteration order; {a 1.0, b 2.1} gives "a/1.0 b/2.1", and an empty set yields no text.
     * Every element must be a LibraryVersion.
     */
    public static String formatLibraries(Set<Library> libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator<Library> it = libraries.iterator();
        while (it.hasNext()) {
            Library next = it.next();
            sb.append(((LibraryVersion) next).libraryName);
            sb.append('/');
            sb.append(((LibraryVersion) next).version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public LibraryVersionInfo(Set<Library> libraries, LibraryVersionRegistry registry) {
        this.versionList = formatLibraries(libraries);
        this.registry = registry;
    }
}
