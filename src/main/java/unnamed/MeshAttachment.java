package unnamed;

import com.badlogic.gdx.graphics.g2d.W_NaQO.fwsXZ2;
import com.badlogic.gdx.graphics.g2d.w4zaH;

public class MeshAttachment extends Attachment {
	private float worldVertices[];
	private float[] uvs;
    private short[] triangles;
    private final Color2 color = new Color2(1, 1, 1, 1);
    private String path;
    private w4zaH region;
    private MeshAttachment parentMesh;
    private boolean inheritDeform;
    private short[] edges;
    private float width, depth;
    private int hullLength;

	public MeshAttachment (String name) {
		super(name);
	}

    public void setRegion(w4zaH region) {
		if (region == null) throw new IllegalArgumentException("region cannot be null.");
        this.region = region;
    }

    public w4zaH getRegion () {
        if (region == null) throw new IllegalStateException("Region has not been set: " + this);
        return region;
    }

    /**
     * Maps each (u, v) pair in uvs into the region's coordinates and stores the results in
     * worldVertices. uvs must be set, and the output array is reused when its length matches.
     */
    public void computeWorldVertices () {
        float[] uvs = this.uvs;
        if (worldVertices == null || worldVertices.length != uvs.length) worldVertices = new float[uvs.length];
		float[] out = worldVertices;
		float u, v, width, height;
		if (region instanceof fwsXZ2) {
			fwsXZ2 region = (fwsXZ2)this.region;
			// Region values are divided by the atlas width or height so they share units with the
			// region's own coordinates.
			float atlasWidth = region.Ln67GD().fwsXZ2(), atlasHeight = region.Ln67GD()._sH9K4();
			if (region.Ln67GD) {
				u = region.zQ_qp4() - (region.i742Er - region.zRqqm7 - region.H5mN0) / atlasWidth;
				v = region.kX_22Z() - (region.N8J5 - region.iP4gfL - region.z4UH2I) / atlasHeight;
				width = region.i742Er / atlasWidth;
				height = region.N8J5 / atlasHeight;
				// rotated region: u and v are swapped
				for (int ii = 0, n = out.length; ii < n; ii += 2) {
					out[ii] = u + uvs[ii + 1] * width;
					// Example: with u = v = 0 and width = height = 0.5, the pair (0.2, 0.6) gives
					// (0.3, 0.4).
					out[ii + 1] = v + height - uvs[ii] * height;
				}
				// Returning early keeps the unrotated loop below from overwriting this result.
				return;
			} else {
				u = region.zQ_qp4() - region.iP4gfL / atlasWidth;
				v = region.kX_22Z() - (region.i742Er - region.zRqqm7 - region.z4UH2I) / atlasHeight;
				width = region.N8J5 / atlasWidth;
				height = region.i742Er / atlasHeight;
			}
		} else if (region == null) {
			// Without a region, the uvs pass through unchanged.
			u = v = 0;
			width = height = 1;
		} else {
			u = region.zQ_qp4();
			v = region.kX_22Z();
			width = region.e4LQzk() - u;
			height = region._5_Old() - v;
		}
		for (int ii = 0, n = out.length; ii < n; ii += 2) {
			// Example: with u = 0.25 and width = 0.5, a uvs value of 0.5 gives 0.5.
			out[ii] = u + uvs[ii] * width;
			out[ii + 1] = v + uvs[ii + 1] * height;
		}
	}

	@Override
	public boolean matches (Attachment other) {
		if (this == other) return true;
		// A different attachment matches only when deform is inherited and it is the parent mesh.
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

    public Color2 getColor () {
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
        // The arrays are shared by reference, so later writes into the parent's arrays show here
        // too. region, path, color and inheritDeform are not copied.
        this.parentMesh = parentMesh;
        if (parentMesh != null) {
            bones = parentMesh.bones;
            vertices = parentMesh.vertices;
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
