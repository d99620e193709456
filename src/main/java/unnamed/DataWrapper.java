/*
 * Holds a fixed duration and a required payload, plus mutable position, frame, alpha and label.
 * toString shows the payload's name.
 */
package unnamed;

public class DataWrapper {
	float startX, startY;
	int frameIndex;
	float alpha;
	String label;

	final float duration;
	private final Payload payload;

	public DataWrapper(float duration, Payload data) {
		if (data == null) throw new IllegalArgumentException("data cannot be null.");
		this.duration = duration;
		this.payload = data;
	}

	public Payload getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		return payload.name;
	}
}
