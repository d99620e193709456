/*
 * An AdSdk that declares no members of its own.
 */
package unnamed;

public class DefaultAdSdk implements AdSdk {
}
