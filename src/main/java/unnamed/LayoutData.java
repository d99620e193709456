/*
 * Plain holder for a layout entry's path, name, position, size and layer.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class LayoutData {
    public String path;
    public String name;// 名称
    public Vector2 position;
    public Vector2 size;
    public int layer;
}
