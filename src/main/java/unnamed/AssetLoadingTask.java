package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Loads one asset in two phases, dependencies first and then the asset. cancelled marks that the
 * dependency phase is over.
 */
class AssetLoadingTask implements ThrowingSupplier {
    final AssetDescriptor descriptor;
    final AssetResolver loader;
    final AssetExecutor executor;
    final long startTime;

    volatile Array<AssetDescriptor> dependencies;
    volatile boolean dependenciesStarted = false;
    volatile boolean cancelled = false;
    volatile TaskFuture<Void> dependencyTask = null;
    volatile TaskFuture<Void> assetTask = null;
    volatile Object result = null;
    int refCount = 0;
    volatile boolean done = false;

    AssetManager2 manager;

    public AssetLoadingTask(AssetManager2 manager, AssetDescriptor descriptor, AssetResolver loader, AssetExecutor executor) {
        this.manager = manager;
        this.descriptor = descriptor;
        this.loader = loader;
        this.executor = executor;
        // startTime is recorded only when the config version is 3; otherwise it is 0.
        this.startTime = manager.config.getVersion() == 3 ? TimeUtils.nanoTime() : 0;
    }

    @Override
    public Object get() throws Exception {
        return loadAsync();
    }

    /**
     * Executor body. In the first phase it fetches and registers dependencies. If there are none,
     * it loads the asset at once and sets dependenciesStarted, so the next update only needs
     * loadSync.
     */
    public Void loadAsync() throws Exception {
        AssetLoader loader = (AssetLoader) this.loader;
        if (!cancelled) {
            dependencies = loader.getDependencies(descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
            if (dependencies != null) {
                removeDuplicates(dependencies);
                manager.registerDependencies(descriptor.fileName, dependencies);
            } else {
                loader.loadAsync(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
                dependenciesStarted = true;
            }
        } else {
            loader.loadAsync(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
        }
        return null;
    }

    /**
     * Called repeatedly and returns true once result is set. refCount counts the calls.
     */
    public boolean update() {
        this.refCount++;
        if (loader instanceof AsyncAssetLoader)
            updateAsync();
        else {
            updateDependencies();
        }
        return result != null;
    }

    /**
     * The first call fetches dependencies. With none, the result is loaded in that same call;
     * otherwise the dependencies are registered and a later call loads the asset.
     */
    private void updateAsync() {
        AsyncAssetLoader loader = (AsyncAssetLoader) this.loader;
        if (!cancelled) {
            cancelled = true;
            dependencies = loader.getDependencies(descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
            if (dependencies == null) {
                result = loader.loadAsync(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
                return;
            }
            removeDuplicates(dependencies);
            manager.registerDependencies(descriptor.fileName, dependencies);
        } else {
            result = loader.loadAsync(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
        }
    }

    private void updateDependencies() {
        AssetLoader loader = (AssetLoader) this.loader;
        if (!cancelled) {
            if (dependencyTask == null) {
                // Runs loadAsync on the executor; later calls poll until it is done.
                dependencyTask = executor.submit(this);
            } else if (dependencyTask.isDone()) {
                try {
                    // Rethrows a failure from the dependency phase as a GdxRuntimeException.
                    dependencyTask.get();
                } catch (Exception e) {
                    throw new GdxRuntimeException("Couldn't load dependencies of asset: " + descriptor.fileName, e);
                }
                cancelled = true;
                if (dependenciesStarted)
                    result = loader.loadSync(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
            }
        } else {
            if (assetTask == null && !dependenciesStarted) {
                assetTask = executor.submit(this);
            } else {
                // The asset was already loaded asynchronously in the first phase, so only loadSync
                // remains.
                if (dependenciesStarted) {
                    result = loader.loadSync(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
                    return;
                }
                if (assetTask.isDone()) {
                    try {
                        assetTask.get();
                    } catch (Exception e) {
                        throw new GdxRuntimeException("Couldn't load asset: " + descriptor.fileName, e);
                    }
                    result = loader.loadSync(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
                }
            }
        }
    }

    private AssetInstance resolveTarget(AssetResolver loader, AssetDescriptor descriptor) {
        // Resolves once and keeps the result in the descriptor for later calls.
        if (descriptor.asset == null) {
            descriptor.asset = loader.resolve(descriptor.fileName);
        }
        return descriptor.asset;
    }

    public Object getResult() {
        return result;
    }

    /**
     * Removes entries with the same type and fileName, keeping the first one. For example, [a, b,
     * a] becomes [a, b].
     */
    private void removeDuplicates(Array<AssetDescriptor> array) {
        boolean ordered = array.ordered;
        // Forced to ordered so removeIndex shifts entries instead of swapping the last one in. The
        // inner loop runs backwards so removals don't skip entries.
        array.ordered = true;
        for (int i = 0; i < array.size; i++) {
            String fn = array.get(i).fileName;
            Class type = array.get(i).type;
            for (int j = array.size - 1; j > i; j--) {
                if (type == array.get(j).type && fn.equals(array.get(j).fileName))
                    array.removeIndex(j);
            }
        }
        array.ordered = ordered;
    }
}
