/*
 * Holds an image as an InputStream, a ParcelFileDescriptor, or both. Either may be null, and
 * nothing here opens or closes them.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * An image given as a stream, a file descriptor, or both.
 */
public class ImageSource {
    private final InputStream stream;
    private final ParcelFileDescriptor fileDescriptor;

    public ImageSource(InputStream stream, ParcelFileDescriptor fileDescriptor) {
        this.stream = stream;
        this.fileDescriptor = fileDescriptor;
    }

    public InputStream getStream() {
        return stream;
    }

    public ParcelFileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
