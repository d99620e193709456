/*
 * Spine mesh attachment holding mesh data (UVs, triangles, hull length, edges, size) and a texture
 * region. computeWorldVertices maps the mesh's region-relative UVs into coordinates within the
 * region's texture and writes them to worldVertices. setParentMesh makes a linked mesh share its
 * parent's data. When inheritDeform is set, applyDeform then also accepts deforms meant for the
 * parent.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MeshAttachment extends com.esotericsoftware.spine.attachments.VertexAttachment {
	private float worldVertices[];
	private float[] uvs;
    private short[] triangles;
    private final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
    private String path;
    private TextureRegion region;
    private MeshAttachment parentMesh;
    private boolean inheritDeform;
    private short[] edges;
    private float width, depth;
    private int hullLength;
    private float[] lengths;

	public MeshAttachment (String name) {
		super(name);
	}

    public void setRegion(TextureRegion region) {
		if (region == null) throw new IllegalArgumentException("region cannot be null.");
        this.region = region;
    }

    public TextureRegion getRegion () {
        // setRegion rejects null, so this throws only before the first setRegion.
        if (region == null) throw new IllegalStateException("Region has not been set: " + this);
        return region;
    }

    public void computeWorldVertices () {
        float[] uvs = this.uvs;
        // Reallocated only when the uvs length changed, so repeated calls reuse the same array.
        if (worldVertices == null || worldVertices.length != uvs.length) worldVertices = new float[uvs.length];
		float[] out = worldVertices;
		float u, v, width, height;
		// Atlas regions may be packed trimmed or rotated; offsets and original sizes stretch the
		// mapping back over the untrimmed image.
		if (region instanceof AtlasRegion) {
			AtlasRegion region = (AtlasRegion)this.region;
			float atlasWidth = region.getTexture().getWidth(), atlasHeight = region.getTexture().getHeight();
			if (region.rotate) {
				u = region.getU() - (region.originalHeight - region.offsetY - region.packedWidth) / atlasWidth;
				v = region.getV() - (region.originalWidth - region.offsetX - region.packedHeight) / atlasHeight;
				width = region.originalHeight / atlasWidth;
				height = region.originalWidth / atlasHeight;
				// rotated region: u and v are swapped
				for (int ii = 0, n = out.length; ii < n; ii += 2) {
					out[ii] = u + uvs[ii + 1] * width;
					// Output v runs down from v + height, so input u is mirrored as well as
					// swapped.
					out[ii + 1] = v + height - uvs[ii] * height;
				}
				// Returns early so the unrotated loop below does not overwrite these values.
				return;
			} else {
				// Example: a texture 1024 wide with getU 0.5, offsetX 2 and originalWidth 100
				// gives u = 0.5 - 2/1024 ≈ 0.498 and width ≈ 0.0977. An input u of 0.5 therefore
				// lands at ≈ 0.547.
				u = region.getU() - region.offsetX / atlasWidth;
				v = region.getV() - (region.originalHeight - region.offsetY - region.packedHeight) / atlasHeight;
				width = region.originalWidth / atlasWidth;
				height = region.originalHeight / atlasHeight;
			}
		} else if (region == null) {
			// Without a region, UVs pass through unchanged.
			u = v = 0;
			width = height = 1;
		} else {
			// A plain TextureRegion maps linearly into its U..U2 and V..V2 range, with no trimming
			// offsets.
			u = region.getU();
			v = region.getV();
			width = region.getU2() - u;
			height = region.getV2() - v;
		}
		for (int ii = 0, n = out.length; ii < n; ii += 2) {
			out[ii] = u + uvs[ii] * width;
			out[ii + 1] = v + uvs[ii + 1] * height;
		}
	}

	@Override
	public boolean applyDeform (com.esotericsoftware.spine.attachments.VertexAttachment other) {
		// True for this mesh itself, or for its parent when inheritDeform is set; false for
		// anything else.
		if (this == other) return true;
		if (!inheritDeform) return false;
		return parentMesh == other;
	}

    public short[] getTriangles () {
        return triangles;
    }

    public void setTriangles(short[] triangles) {
        this.triangles = triangles;
    }

    public void setUvs(float[] uvs) {
		this.uvs = uvs;
	}

    public float[] getWorldVertices () {
		return worldVertices;
	}

    /**
     * Returns the live color, initially opaque white, so changing it changes the attachment.
     */
    public com.badlogic.gdx.graphics.Color getColor () {
        return color;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setHullLength (int hullLength) {
        this.hullLength = hullLength;
    }

    public void setEdges (short[] edges) {
        this.edges = edges;
    }

    public void setWidth (float width) {
        this.width = width;
    }

    public void setDepth (float depth) {
        this.depth = depth;
    }

    /** Sets the parent mesh and, if it is not null, copies its shared mesh data. */
    public void setParentMesh (MeshAttachment parentMesh) {
        this.parentMesh = parentMesh;
        if (parentMesh != null) {
            setBones(parentMesh.getBones());
            setVertices(parentMesh.getVertices());
            // These arrays are assigned by reference, so child and parent share them and edits to
            // one show in the other.
            uvs = parentMesh.uvs;
            triangles = parentMesh.triangles;
            hullLength = parentMesh.hullLength;
            lengths = parentMesh.lengths;
            edges = parentMesh.edges;
            width = parentMesh.width;
            depth = parentMesh.depth;
        }
    }

    public void setInheritDeform(boolean inheritDeform)
    {
        this.inheritDeform = inheritDeform;
    }

}
