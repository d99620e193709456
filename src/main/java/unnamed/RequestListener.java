/*
 * Callbacks for load failure or success, each given the model and target.
 */
package unnamed;

public interface RequestListener<T, R> {
    boolean onLoadFailed(Exception e, T model, Target<R> target, boolean i);


    boolean onResourceReady(R resource, T model, Target<R> target, boolean dataSource, boolean i);
}
