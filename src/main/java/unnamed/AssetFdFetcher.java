package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetFdFetcher extends AssetPathLoader {
    public AssetFdFetcher(AssetManager manager, String path) {
        super(manager, path);
    }

    @Override
    protected Object loadResource(AssetManager manager, String path) throws IOException {
        return openDescriptor(manager, path);
    }

    @Override
    protected void closeResource(Object resource) throws IOException {
        close((ParcelFileDescriptor) resource);
    }

    protected ParcelFileDescriptor openDescriptor(AssetManager manager, String path) throws IOException {
        return manager.openFd(path).getParcelFileDescriptor();
    }

    protected void close(ParcelFileDescriptor descriptor) throws IOException {
        descriptor.close();
    }
}
