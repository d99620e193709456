/*
 * Loads one asset in steps, driven by repeated update() calls that return true once a result
 * exists. With a synchronous loader, the first update asks for dependencies. If there are none it
 * loads at once; otherwise they are deduplicated and registered with the manager, and the next
 * update loads. With an asynchronous loader, this task is submitted to the executor at most twice:
 * first to resolve dependencies, then to run the loader's background step, with loadSync on the
 * caller's thread after each finishes. The volatile flags carry the phase between the caller's
 * thread and the executor thread.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

class AssetLoadingTask implements AsyncTask<Void> {
    final AssetDescriptor descriptor;
    final AssetLoader loader;
    final AsyncExecutor executor;
    final long startTime;

    volatile Array<AssetDescriptor> dependencies;
    /**
     * Set on the executor thread when the first run found no dependencies and already ran the
     * background step; updateDependencies then skips the second submission and goes straight to
     * loadSync.
     */
    volatile boolean dependenciesStarted = false;
    /**
     * Despite its name, marks that the dependency phase is over: once true, the next run of call()
     * or update loads the asset itself.
     */
    volatile boolean cancelled = false;
    volatile AsyncResult<Void> dependencyTask = null;
    volatile AsyncResult<Void> assetTask = null;
    volatile Object result = null;
    int refCount = 0;
    volatile boolean done = false;

    DependencyLoadingAssetManager manager;

    public AssetLoadingTask(DependencyLoadingAssetManager manager, AssetDescriptor descriptor, AssetLoader loader, AsyncExecutor executor) {
        this.manager = manager;
        this.descriptor = descriptor;
        this.loader = loader;
        this.executor = executor;
        // startTime is recorded only when the manager's logger is at debug level; otherwise it is 0.
        this.startTime = manager.getLogger().getLevel() == Logger.DEBUG ? TimeUtils.nanoTime() : 0;
    }

    @Override
    public Void call() throws Exception {
        return loadAsync();
    }

    /**
     * Runs on the executor thread. On the first submission it resolves dependencies, and with none
     * it also runs the background step. On the second submission, when cancelled is already true,
     * it only runs the background step.
     */
    public Void loadAsync() throws Exception {
        AsynchronousAssetLoader loader = (AsynchronousAssetLoader) this.loader;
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

    public boolean update() {
        this.refCount++;
        if (loader instanceof SynchronousAssetLoader)
            updateAsync();
        else {
            updateDependencies();
        }
        return result != null;
    }

    /**
     * Example: with two dependencies, the first call registers them and leaves result null; the
     * following call sees cancelled set and calls load.
     */
    private void updateAsync() {
        SynchronousAssetLoader loader = (SynchronousAssetLoader) this.loader;
        if (!cancelled) {
            cancelled = true;
            dependencies = loader.getDependencies(descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
            if (dependencies == null) {
                result = loader.load(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
                return;
            }
            removeDuplicates(dependencies);
            manager.registerDependencies(descriptor.fileName, dependencies);
        } else {
            result = loader.load(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
        }
    }

    private void updateDependencies() {
        AsynchronousAssetLoader loader = (AsynchronousAssetLoader) this.loader;
        if (!cancelled) {
            if (dependencyTask == null) {
                dependencyTask = executor.submit(this);
            } else if (dependencyTask.isDone()) {
                try {
                    // get() rethrows any exception from the background run; it is wrapped here so
                    // the message names the asset.
                    dependencyTask.get();
                } catch (Exception e) {
                    throw new GdxRuntimeException("Couldn't load dependencies of asset: " + descriptor.fileName, e);
                }
                // Enter the asset phase; if the first run already did the background step,
                // loadSync can run in this same update.
                cancelled = true;
                if (dependenciesStarted)
                    result = loader.loadSync(manager, descriptor.fileName, resolveTarget(this.loader, descriptor), descriptor.params);
            }
        } else {
            // Dependencies were registered on the first run, so the task is submitted again to do
            // the loader's background step.
            if (assetTask == null && !dependenciesStarted) {
                assetTask = executor.submit(this);
            } else {
                // Also reached again after a loadSync that returned null, so each later update
                // retries loadSync.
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

    /**
     * Resolves through the loader only while descriptor.file is null and stores the handle on the
     * descriptor, so later steps reuse it.
     */
    private FileHandle resolveTarget(AssetLoader loader, AssetDescriptor descriptor) {
        if (descriptor.file == null) {
            descriptor.file = loader.resolve(descriptor.fileName);
        }
        return descriptor.file;
    }

    public Object getResult() {
        return result;
    }

    /**
     * Keeps the first occurrence of each type and file name pair; types are compared by reference,
     * names with equals.
     */
    private void removeDuplicates(Array<AssetDescriptor> array) {
        boolean ordered = array.ordered;
        // Ordered mode makes removeIndex shift the tail instead of moving the last element into
        // the gap, so survivors keep their order; the caller's setting is restored afterward.
        array.ordered = true;
        for (int i = 0; i < array.size; i++) {
            String fn = array.get(i).fileName;
            Class type = array.get(i).type;
            // Scanning j downward means a removal only shifts slots already checked. Example: [a,
            // b, a, a] at i = 0 removes index 3, then 2, leaving [a, b].
            for (int j = array.size - 1; j > i; j--) {
                if (type == array.get(j).type && fn.equals(array.get(j).fileName))
                    array.removeIndex(j);
            }
        }
        array.ordered = ordered;
    }
}
