/*
 * Empty marker interface implemented by LibraryVersionInfo; it declares no methods.
 */
package app.billing.library;

public interface VersionedComponent {
}
