/*
 * Plain holder that pairs a name with a growable libGDX array of model node animations.
 */
package unnamed;

public class NamedItemGroup {
    public String name;
    public com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g3d.model.data.ModelNodeAnimation> items = new com.badlogic.gdx.utils.Array<>();
}
