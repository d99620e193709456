/*
 * A ShaderManager renderable that batches textured quads. apply builds the mesh and its fixed quad
 * index buffer; begin binds the shader; draw copies vertex floats into a shared array, flushing
 * first when texture, shader or blend mode change or the array fills; end draws what is left and
 * ends the shader. flush2 does the actual draw and adds to the counters that clear resets, and
 * flush releases the mesh, so apply must run before drawing.
 */
package com.ui;

import com.badlogic.gdx.math.Matrix4;

import java.nio.Buffer;

/** {@link ShaderManager.Renderable} that batches textured quads into one mesh. */
public class QuadSpriteBatch implements ShaderManager.Renderable {

	ShaderManager owner;
	/** Number of sprites each batch can hold */
	public int maxSprites = 2000;

	private com.badlogic.gdx.graphics.glutils.ShaderProgram defaultShader;
	private com.badlogic.gdx.graphics.glutils.ShaderProgram lastShader;
	
	private float[] vertices;
	private com.badlogic.gdx.graphics.Mesh mesh;
	private com.badlogic.gdx.graphics.Texture texture;
	
	/**
	 * flushCount counts draws and totalIndices counts indices drawn since the last clear.
	 */
	private int vertexCount, flushCount = 0, totalIndices = 0;
	private int srcBlend = com.badlogic.gdx.graphics.GL20.GL_SRC_ALPHA, dstBlend = com.badlogic.gdx.graphics.GL20.GL_ONE_MINUS_SRC_ALPHA;

    @Override
    public void dispose(){
        // Pending vertices are drawn before the shader ends; lastShader is dropped so the next
        // begin falls back to the default shader.
        if (this.vertexCount > 0){
            this.flush2();
            this.lastShader.end();

        }
        this.lastShader = null;
    }

    @Override
    public void clear(){
        flushCount = 0;
        totalIndices = 0;
    }

    @Override
    public int getDrawCalls(){
        return flushCount;
    }

    @Override
    public int getVertexCount(){
        return totalIndices;
    }

    @Override
    public void apply (ShaderManager manager) {
        owner = manager;
        owner.textureSource = this;
        defaultShader = owner.getShader("texture");
        // The vertex data type chosen depends on whether a data manager exists.
        com.badlogic.gdx.graphics.Mesh.VertexDataType vertexDataType = unnamed.GlobalManagers.dataManager != null ? com.badlogic.gdx.graphics.Mesh.VertexDataType.VertexBufferObjectWithVAO
                : com.badlogic.gdx.graphics.Mesh.VertexDataType.VertexArray;
        int vertexSize = maxSprites * 4;
        int indexSize = maxSprites * 6;
        mesh = new com.badlogic.gdx.graphics.Mesh(
                vertexDataType,
                false,
                vertexSize,
                indexSize,

                new com.badlogic.gdx.graphics.VertexAttribute(1, 2, "a_position"),
                new com.badlogic.gdx.graphics.VertexAttribute(4, 4, "a_color"),
                new com.badlogic.gdx.graphics.VertexAttribute(16, 2, "a_texCoord0"));

        vertices = new float[maxSprites * 8];

        // creating indices
        int len = maxSprites * 6;
        short[] indices = new short[len];
        short j = 0;
        // Each quad of four vertices j..j+3 becomes triangles (j, j+1, j+2) and (j+2, j+3, j).
        // Indices are shorts, so they stay in range only while maxSprites * 4 is at most 32768;
        // the default 2000 gives at most 7999.
        for (int i = 0; i < len; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0);
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) (j + 0);
        }
        mesh.setIndices(indices);
    }

    @Override
    public void flush () {
        if (mesh != null) {
            mesh.dispose();
            mesh = null;
        }
        owner = null;
        vertices = null;
    }

    @Override
    public void begin () {
        vertexCount = 0;
        // With no shader chosen yet the default "texture" shader is used, bound with u_texture on
        // unit 0.
        if(lastShader == null){
            lastShader = defaultShader;
        }
        lastShader.bind();
        lastShader.setUniformi("u_texture", 0);
    }

    @Override
    public void draw (UiActor actor) {

    }

    @Override
    public void end () {
        if (vertexCount > 0)
            flush2();
        if (lastShader != null)
            lastShader.end();
    }

    public void flush2 () {
        if (vertexCount == 0) return;

        // Each 20 floats count as 6 indices; for example vertexCount 40 gives 12 indices, used as
        // the buffer limit and the render count.
        int spritesInBatch = vertexCount * 6 / 20;
        flushCount++;

        totalIndices += spritesInBatch;
        texture.bind();


        mesh.setVertices(vertices, 0, vertexCount);
        ((Buffer) mesh.getIndicesBuffer()).position(0);
        ((Buffer) mesh.getIndicesBuffer()).limit(spritesInBatch);

        unnamed.GlobalManagers.uiManager.glEnable(com.badlogic.gdx.graphics.GL20.GL_BLEND);
        unnamed.GlobalManagers.uiManager.glBlendFuncSeparate(srcBlend, dstBlend, srcBlend, dstBlend);
        mesh.render(lastShader, com.badlogic.gdx.graphics.GL20.GL_TRIANGLES, 0, spritesInBatch);
        vertexCount = 0;
    }

    public void setShader (com.badlogic.gdx.graphics.glutils.ShaderProgram shader) {
        // Re-setting the current shader does nothing; otherwise pending vertices are drawn with
        // the old shader before the switch.
        if (lastShader == shader) {
            return;
        } else {
            if (vertexCount > 0) flush2();
            if (lastShader != null)
                lastShader.end();
            shader.bind();
            shader.setUniformi("u_texture", 0);
            lastShader = shader;
        }
    }

    public void draw (com.badlogic.gdx.graphics.Texture texture, com.badlogic.gdx.graphics.glutils.ShaderProgram shader, int blendMode, int dstMode, float[] vert, int length) {
        if (shader == null) shader = defaultShader;
        // A change of texture, shader or either blend factor ends the current batch, because one
        // draw uses one state.
        if (this.texture != texture || this.lastShader != shader || srcBlend != blendMode || this.dstBlend != dstMode) {
            if (vertexCount > 0) flush2();
            if (this.lastShader != shader) {
                setShader(shader);
            }
        }

        this.texture = texture;
        this.srcBlend = blendMode;
        this.dstBlend = dstMode;
        this.lastShader = shader;

        // The array length is the capacity in floats, 16000 for the default maxSprites, and a full
        // array is flushed before copying.
        int spritesInBatch = vertices.length;
        int count = spritesInBatch - vertexCount;
        if (count == 0) {
            flush2();
            count = spritesInBatch;
        }
        count = Math.min(count, length);
        System.arraycopy(vert, 0, vertices, vertexCount, count);
        vertexCount += count;
        int offset = 0;
        length -= count;
        // Leftover floats are copied in chunks of up to capacity, flushing before each; for
        // example with 15990 of 16000 filled and length 30, 10 floats fill the array, then a
        // flush, then the other 20 start a new batch.
        while (length > 0) {
            offset += count;
            flush2();
            count = Math.min(spritesInBatch, length);
            System.arraycopy(vert, offset, vertices, 0, count);
            vertexCount += count;
            length -= count;
        }

    }

    @Override
    public void setProjection (Matrix4 mat) {

    }
}
