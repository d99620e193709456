package unnamed;

public class StateHolder extends BaseComponent {
    private static final Color2 color = new Color2();
    private static final com.badlogic.gdx.graphics.g2d.GlyphLayout sharedGraphics = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

    public StateHolder(){
    }

    /**
     * Appends label after the base text; a null label prints as "null".
     */
    @Override
    public String toString() {
        return super.toString() + ": " + label;
    }

    public static class Marker {
    }

    private com.badlogic.gdx.utils.StringBuilder label;

}
