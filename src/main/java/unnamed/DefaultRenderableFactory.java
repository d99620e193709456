package unnamed;

import com.ui.QuadSpriteBatch;
import com.ui.ShaderManager;

/** The stage's extra renderable that GameLauncher registers: another textured-quad batch. */
public class DefaultRenderableFactory implements ShaderManager.RenderableFactory {
    @Override
    public ShaderManager.Renderable createRenderable() {
        return new QuadSpriteBatch();
    }
}
