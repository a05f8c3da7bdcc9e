/* Replacement for the map type Play services keeps its per-client objects in. */
package a;

import java.util.HashMap;

public final class i_2 extends HashMap<Object, Object> {
}
