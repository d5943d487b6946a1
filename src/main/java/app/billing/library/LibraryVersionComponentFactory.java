/*
 * Singleton factory whose a method builds a LibraryVersionInfo from the container's Library set
 * and the shared LibraryVersionRegistry.
 */
package app.billing.library;

import b.c.b.f.e_2;
import b.c.b.f.i;

public final class LibraryVersionComponentFactory implements i {
    public static final LibraryVersionComponentFactory INSTANCE = new LibraryVersionComponentFactory();

    @Override // b.c.b.f.i
    public Object a(e_2 container) {
        return new LibraryVersionInfo(container.d(Library.class), LibraryVersionRegistry.getInstance());
    }
}
