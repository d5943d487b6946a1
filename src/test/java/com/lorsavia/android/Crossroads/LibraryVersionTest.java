/*
 * Checks that LibraryVersionComponentFactory joins every Library of a container into one
 * versionList, and that LibraryVersion equality rests on both name and version.
 */
package com.lorsavia.android.Crossroads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.billing.library.Library;
import app.billing.library.LibraryVersion;
import app.billing.library.LibraryVersionComponentFactory;
import app.billing.library.LibraryVersionInfo;

import b.c.b.f.e_2;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class LibraryVersionTest {

    @Test
    public void factoryListsContainerLibraries() {
        Set<Library> libraries = new LinkedHashSet<>();
        libraries.add(new LibraryVersion("a", "1"));
        libraries.add(new LibraryVersion("b", "2"));
        // This d returns the prepared set whatever class is asked for. The LinkedHashSet keeps
        // insertion order, so the expected string is fixed.
        e_2 container = new e_2() {
            @SuppressWarnings("unchecked")
            public <T> Set<T> d(Class<T> type) {
                return (Set<T>) libraries;
            }
        };
        LibraryVersionInfo info = (LibraryVersionInfo) LibraryVersionComponentFactory.INSTANCE.a(container);
        // Each entry is written as name/version, with entries separated by single spaces in set
        // order.
        assertEquals("a/1 b/2", info.versionList);
    }

    @Test
    public void versionsEqualOnNameAndVersion() {
        assertEquals(new LibraryVersion("a", "1"), new LibraryVersion("a", "1"));
        assertEquals(new LibraryVersion("a", "1").hashCode(), new LibraryVersion("a", "1").hashCode());
        assertNotEquals(new LibraryVersion("a", "1"), new LibraryVersion("a", "2"));
        assertNotEquals(new LibraryVersion("a", "1"), new LibraryVersion("b", "1"));
    }
}
