/*
 * Read-only view of a GIF header: status, frame count, and transparency and animation flags.
 */
package unnamed;

public interface GifHeaderInfo {
    int getStatus();

    int getFrameCount();

    boolean isTransparent();

    boolean isAnimated();
}
