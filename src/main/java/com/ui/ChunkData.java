/*
 * Mutable holder pairing an index range with a float weight and raw byte payload.
 */
package com.ui;

class ChunkData {
	public int startIndex;
	public int endIndex;
	public float weight;
	public byte[] payload;
}
