/*
 * Material attribute holding a blend-enabled flag, source and destination function codes and an
 * alpha, all under one registered type key; copying, hashing and ordering each use these four
 * fields.
 */
package unnamed;

import com.badlogic.gdx.graphics.g3d.Attribute;

/** Details of how to blend two things. */
public class BlendSettings extends Attribute {
	static public final long blendedType = register("blended");

	public boolean enabled;
	public int srcFunction, dstFunction;
	public float alpha;

	@Override public int compareTo (Attribute o) {
		return compareBlend(o);
	}

	public BlendSettings (boolean enabled, int srcFunction, int dstFunction, float alpha) {
		super(blendedType);
		this.alpha = 1;
		this.enabled = enabled;
		this.srcFunction = srcFunction;
		this.dstFunction = dstFunction;
		this.alpha = alpha;
	}

	public BlendSettings () {
		// A null source makes the copy constructor pick its defaults: enabled, functions 770 and
		// 771, alpha 1.
		this(null);
	}

	public BlendSettings (int srcFunction, int dstFunction, float alpha) {
		this(true, srcFunction, dstFunction, alpha);
	}

	public BlendSettings (BlendSettings blend) {
		this(blend == null || blend.enabled, blend == null ? 770 : blend.srcFunction, blend == null ? 771 : blend.dstFunction,
			blend == null ? 1 : blend.alpha);
	}

	@Override public Attribute copy () {
		return new BlendSettings(this);
	}

	@Override public int hashCode () {
		int hash = super.hashCode();
		hash = hash * 947 + (enabled ? 1 : 0);
		hash = hash * 947 + srcFunction;
		hash = hash * 947 + dstFunction;
		hash = hash * 947 + com.badlogic.gdx.utils.NumberUtils.floatToRawIntBits(alpha);
		return hash;
	}

	public int compareBlend (Attribute o) {
		// Attributes of different types order by type key, so the cast below is reached only when
		// the types match.
		if (this.type != o.type) return (int)(this.type - o.type);
		BlendSettings g = (BlendSettings)o;
		// Enabled sorts after disabled, then source and then destination functions order
		// numerically.
		if (this.enabled != g.enabled) return this.enabled ? 1 : -1;
		if (this.srcFunction != g.srcFunction) return this.srcFunction - g.srcFunction;
		if (this.dstFunction != g.dstFunction) return this.dstFunction - g.dstFunction;
		// Alpha order is reversed: with this.alpha 0.5 and the other 1 the result is 1, so higher
		// alpha sorts first, and near-equal values count as equal.
		return com.badlogic.gdx.math.MathUtils.isEqual(alpha, g.alpha) ? 0 : alpha < g.alpha ? 1 : -1;
	}
}
