package unnamed;

import com.ui.QuadSpriteBatch;

/**
 * The stage's extra renderable that GameLauncher registers (its constructor is the
 * RenderableFactory): another textured-quad batch.
 */
public class DefaultRenderableFactory extends QuadSpriteBatch {
}
