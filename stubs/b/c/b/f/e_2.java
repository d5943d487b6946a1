package b.c.b.f;

import java.util.Set;

/**
 * Stand-in for Firebase's ComponentContainer: what the Firebase runtime hands a component factory.
 */
public interface e_2 {

    // setOf: every registered component of that type
    <T> Set<T> d(Class<T> type);
}
