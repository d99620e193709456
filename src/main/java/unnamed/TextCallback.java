/*
 * A two-method callback: onResult takes a String, and onComplete takes nothing.
 */
package unnamed;

public interface TextCallback
{
    void onResult(String text);

    void onComplete();
}
