/*
 * Callback that receives either the loaded resource or the failure's exception.
 */
package unnamed;

public interface LoadCallback {
	void onSuccess(final Resource<?> resource);

	void onFailure(final Exception e);
}
