package unnamed;

/**
 * 整数回调接口
 */
public interface IntCallback {
    /**
     * Called with the selected index; no range is checked here.
     */
    void onSelect(int index);
}
