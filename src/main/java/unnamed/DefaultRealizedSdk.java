/*
 * A RealizedSdk that declares no members of its own.
 */
package unnamed;

public class DefaultRealizedSdk implements RealizedSdk {
}
