/*
 * Each dependency is queued through the public AssetManager.load.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;

/**
 * The AssetManager that AssetLoadingTask reports an asset's dependencies to (libGDX keeps its own
 * injectDependencies package-private); each dependency is queued for loading.
 */
public class DependencyLoadingAssetManager extends AssetManager {

    public void registerDependencies(String parentFileName, Array<AssetDescriptor> dependencies) {
        // Queued descriptors load on later update calls, as any load does. An empty array queues
        // nothing.
        for (AssetDescriptor dependency : dependencies) load(dependency);
    }
}
