/*
 * Wraps one audio file. prepare opens it as a streamed libGDX Music, play and dispose act on that
 * instance, and getDuration reads the length from the file's own bytes.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/** A package's sound item: streamed through libGDX Music once prepared. */
public class SoundClip {
    private final FileHandle file;
    private Music music;

    public SoundClip(FileHandle file) {
        this.file = file;
    }

    public void prepare() {
        // Opens at most once; repeated calls keep the same Music.
        if (music == null) music = Gdx.audio.newMusic(file);
    }

    /**
     * Call prepare first, because play uses music directly.
     */
    public void play(boolean loop) {
        music.setLooping(loop);
        music.play();
    }

    /** Length in milliseconds, from a WAV header (byte rate at 28, data size at 40); -1 for other formats. */
    public long getDuration() {
        byte[] b = file.readBytes();
        if (b.length < 44 || b[0] != 'R' || b[8] != 'W') return -1;
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Example: a byte rate of 176400 and a data size of 352800 give 352800 * 1000 / 176400 =
        // 2000 ms. Multiplying by the long 1000L keeps the product from overflowing an int.
        return h.getInt(40) * 1000L / h.getInt(28);
    }

    public void dispose() {
        if (music != null) music.dispose();
        // Nulling the field lets a later prepare open a fresh Music.
        music = null;
    }
}
