package a.a.k;

import a.h.a.f;

/**
 * Stand-in for AndroidX's AppCompatActivity, built on the FragmentActivity stand-in; the action bar
 * comes from the framework theme.
 */
public class m extends f {
}
