package b.c.b.f;

/**
 * Stand-in for Firebase's ComponentFactory.
 */
public interface i {

    // create
    Object a(e_2 container);
}
