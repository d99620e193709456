package com.snail.merge.space;

/**
 * Marks the config rows and save records that libGDX Json reads and writes.
 */
public interface IMeta {
}
