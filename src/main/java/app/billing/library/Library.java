/*
 * Empty abstract base type used as the element type of library sets.
 */
package app.billing.library;

public abstract class Library {
}
