/*
 * Process-wide registry of Library entries, created lazily and shared through getInstance.
 */
package app.billing.library;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {
    public static volatile LibraryVersionRegistry instance;
    public final Set<Library> libraries = new HashSet();

    /**
     * Double-checked locking: the volatile field is read once without the lock and checked again
     * inside it, so concurrent first callers still create only one registry.
     */
    public static LibraryVersionRegistry getInstance() {
        LibraryVersionRegistry libraryVersionRegistry = instance;
        if (libraryVersionRegistry == null) {
            synchronized (LibraryVersionRegistry.class) {
                libraryVersionRegistry = instance;
                if (libraryVersionRegistry == null) {
                    libraryVersionRegistry = new LibraryVersionRegistry();
                    instance = libraryVersionRegistry;
                }
            }
        }
        return libraryVersionRegistry;
    }

    /**
     * Returns a read-only view of the live set, not a copy, so later additions show through it.
     */
    public Set<Library> getLibraries() {
        Set<Library> unmodifiableSet;
        synchronized (this.libraries) {
            unmodifiableSet = Collections.unmodifiableSet(this.libraries);
        }
        return unmodifiableSet;
    }
}
