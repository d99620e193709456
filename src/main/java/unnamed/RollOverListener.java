/*
 * Callback with one method that receives a text string.
 */
package unnamed;

public interface RollOverListener {

    void onRollOver(String text);

}
