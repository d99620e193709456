/*
 * Callback contract that receives an integer index when one is selected.
 */
package unnamed;

public interface PlaneIndexListener {
    void onIndexSelected(int index);
}
