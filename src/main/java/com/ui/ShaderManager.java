/*
 * Builds and caches ShaderPrograms from built-in GLSL sources, and tracks registered renderables
 * plus the one currently active. The constructor loads the sources, then compiles the texture,
 * alpha_test and grayed programs at once. setRenderable switches the active renderable: it
 * disposes the previous one and calls begin on the new one. endFrame ends the active one and adds
 * every registered renderable's draw calls and vertex counts to the totals before clearing them.
 * reset zeroes those totals, so it belongs at frame start for per-frame figures.
 */
package com.ui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class ShaderManager {
    /**
     * Accumulates across endFrame calls until reset sets it back to zero; vertexCount behaves the
     * same way.
     */
    public int drawCalls;
    public ShaderProgram grayedShader;
    private ObjectMap<String, String> shaderSources;
    public QuadSpriteBatch textureSource;
    private Renderable currentRenderable;
    public boolean dirty = false;
    public ObjectMap<String, ShaderProgram> shaderCache = new ObjectMap<>();
    public Renderable root;
    public Matrix4 projection = new Matrix4();
    /**
     * Filled by addRenderable; reset, endFrame and setProjection iterate it by index over items up
     * to size.
     */
    Array<Renderable> renderables = new Array<>(Renderable.class);
    public int vertexCount;

    public interface Renderable {
        void begin();
        void apply(ShaderManager materialManager);
        void flush();
        void end();
        void draw(UiActor node);
        void dispose();
        void clear();
        void setProjection(Matrix4 matrix4);
        int getVertexCount();
        int getDrawCalls();
    }

    public interface RenderableFactory {
        Renderable createRenderable();
    }

    /**
     * libGDX compiles a ShaderProgram in its constructor, so this needs a live GL context. It
     * throws if any of the three programs fails to compile.
     */
    public ShaderManager() {
        loadShaderSources();
        getShader("texture");
        getShader("alpha_test");
        this.grayedShader = getShader("grayed");
    }

    void reset() {
        this.drawCalls = 0;
        this.vertexCount = 0;
        for (int i = 0; i < this.renderables.size; i++) {
            this.renderables.items[i].clear();
        }
        // The active renderable is begun again after the clears so it can keep accepting draws.
        if (this.currentRenderable != null) {
            this.currentRenderable.begin();
        }
    }

    /**
     * Disposes the active renderable rather than ending it, unlike endFrame.
     */
    public void unbind() {
        if (this.currentRenderable != null) {
            this.currentRenderable.dispose();
            this.currentRenderable = null;
        }
    }

    /**
     * The active renderable is ended and detached first, so a later setRenderable with it will
     * call begin again.
     */
    void endFrame() {
        if (this.currentRenderable != null) {
            this.currentRenderable.end();
            this.currentRenderable = null;
        }
        for (int i = 0; i < this.renderables.size; i++) {
            Renderable heap = this.renderables.items[i];
            this.drawCalls += heap.getDrawCalls();
            this.vertexCount += heap.getVertexCount();
            // Counts are read before clear, since clearing a renderable presumably resets what it
            // reports.
            heap.clear();
        }
    }

    /**
     * Registered renderables are flushed rather than disposed, and then the list is emptied, so
     * addRenderable must be used again afterwards.
     */
    public void dispose() {
        Iterator it = this.shaderCache.entries();
        while (it.hasNext()) {
            ((ShaderProgram) ((ObjectMap.Entry) it.next()).value).dispose();
        }
        this.shaderCache.clear();
        for (int i = 0; i < this.renderables.size; i++) {
            this.renderables.items[i].flush();
        }
        this.renderables.clear();
    }

    public void loadShaderSources() {
        // Each call replaces the whole map, discarding any sources put there earlier.
        this.shaderSources = new ObjectMap<>();
        // The two vertex shaders both scale alpha by 255/254. The default one passes a_position
        // through unchanged, while the mvp one multiplies it by u_projTrans.
        String defaultVsh = "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nvoid main(){\n    v_color = a_color;\n    v_color.a = a_color.a * (255.0/254.0);\n    v_texCoords = a_texCoord0;\n    gl_Position = a_position;\n}\n";
        String mvpVsh = "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_color.a = v_color.a * (255.0/254.0);\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n";
        this.shaderSources.put("texture.vsh", defaultVsh);
        this.shaderSources.put("texture.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n}");
        // Replaces RGB with one weighted sum of the channels and keeps the alpha.
        this.shaderSources.put("grayed.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.xyz = vec3(0.2126*color.r + 0.7152*color.g + 0.0722*color.b);\n    gl_FragColor = color;\n}");
        // Fragments whose texture alpha is 0.5 or less are discarded; the rest are tinted by the
        // vertex color.
        this.shaderSources.put("alpha_test.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 texColor = texture2D(u_texture, v_texCoords);\n    if (texColor.a <= 0.5){\n        discard;\n    }\n    gl_FragColor = texColor*v_color;\n}");
        // Scales each color channel by 0.75, leaving alpha as sampled and tinted.
        this.shaderSources.put("dark.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.r=0.75*color.r;color.g=0.75*color.g;color.b=0.75*color.b;\n    gl_FragColor = color;\n}");
        this.shaderSources.put("texture_mvp.vsh", mvpVsh);
        // Sets every channel of RGB to 0.1 while keeping the sampled alpha, so only the shape
        // survives.
        this.shaderSources.put("sketch.fsh", "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP\n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main(){\n    vec4 color = v_color*texture2D(u_texture, v_texCoords);\n    color.xyz = vec3(0.1, 0.1, 0.1);\n    gl_FragColor = color;\n}");
    }

    /**
     * The cache key is the logical name, not the file names. An unknown name returns null without
     * caching, so each later lookup runs the switch again.
     */
    public ShaderProgram getShader(String shader) {
        ShaderProgram result = this.shaderCache.get(shader);
        if (result != null) {
            return result;
        }
        String vsFilename = null;
        String fsFilename = null;
        String vs = null;
        String fs = null;
        switch (shader) {
            case "texture":
                vsFilename = "texture.vsh";
                fsFilename = "texture.fsh";
                break;
            case "grayed":
                vsFilename = "texture.vsh";
                fsFilename = "grayed.fsh";
                break;
            case "alpha_test":
                vsFilename = "texture.vsh";
                fsFilename = "alpha_test.fsh";
                break;
            case "dark_mvp":
                vsFilename = "texture_mvp.vsh";
                fsFilename = "dark.fsh";
                break;
            case "sketch":
                vsFilename = "texture.vsh";
                fsFilename = "sketch.fsh";
                break;
        }
        if (!(vsFilename == null || fsFilename == null)) {
            vs = this.shaderSources.get(vsFilename);
            fs = this.shaderSources.get(fsFilename);
            // sources not built in are loaded from the shader resource folder
            if (vs == null) {
                // Only sources missing from the built-in map reach this resource lookup, and every
                // name in the switch has both of its sources built in.
                vs = unnamed.GlobalManagers.soundManager.internal("res/shaders/" + vsFilename).readString();
            }
            if (fs == null) {
                fs = unnamed.GlobalManagers.soundManager.internal("res/shaders/" + fsFilename).readString();
            }
            result = new ShaderProgram(vs, fs);
            // The program is cached before the compile check, so after a failure a second request
            // returns the cached program without checking it again.
            this.shaderCache.put(shader, result);
            if (!result.isCompiled()) {
                throw new IllegalArgumentException("Error compiling shader: " + shader + "->" + result.getLog());
            }
        }
        return result;
    }

    void setProjection(Matrix4 matrix) {
        // Stores the matrix by reference and pushes it to every registered renderable; renderables
        // added later are not given it here.
        this.projection = matrix;
        for (int i = 0; i < this.renderables.size; i++) {
            this.renderables.items[i].setProjection(matrix);
        }
    }

    public void setRenderable(Renderable renderable) {
        // Passing the already active renderable does nothing, so begin is never called twice in a
        // row for it. The argument must not be null, since begin is called on it.
        if (this.currentRenderable != renderable) {
            if (this.currentRenderable != null) {
                this.currentRenderable.dispose();
            }
            this.currentRenderable = renderable;
            renderable.begin();
        }
    }

    public void addRenderable(Renderable r) {
        // apply runs before the renderable joins the list, so it sees this manager in its current
        // state.
        r.apply(this);
        this.renderables.add(r);
    }
}
