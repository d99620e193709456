/*
 * Spine attachment that carries a panel's width, height and padding, plus a fill color that starts
 * at a fixed default.
 */
package unnamed;

public class ColorPanel extends com.esotericsoftware.spine.attachments.Attachment
{
    float width;
    float height;
    float padding;
    final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(0.9451f, 0.9451f, 0f, 1.0f);        // 颜色

    public ColorPanel(String name)
    {
        super(name);
    }

    public void setWidth(float width) {this.width = width;}
    public void setHeight(float height) {this.height = height;}
    public void setPadding(float padding) {this.padding = padding;}
    /**
     * Returns the field itself, so callers recolor the panel by changing this Color in place; the
     * reference cannot be replaced because the field is final.
     */
    public com.badlogic.gdx.graphics.Color getColor()
    {
        return color;
    }
}
