/*
 * Holds a name, a float scale and a list of AnimationTracks items.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class KeyedWeight {
	public String name;
	public float scale;
	public Array<AnimationTracks> items = new Array<AnimationTracks>();
}
