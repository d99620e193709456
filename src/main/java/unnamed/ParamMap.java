package unnamed;

import java.util.HashMap;

/**
 * Parameters sent with every statistics event.
 */
public class ParamMap extends HashMap<String, String> {
}
