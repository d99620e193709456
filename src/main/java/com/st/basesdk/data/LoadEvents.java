/*
 * Holds the listener that reports cache status and whether data came from the network.
 */
package com.st.basesdk.data;

/**
 * 数据加载的接口回调定义
 */
public class LoadEvents {

    /***
     * 数据加载状态监听
     */
    public interface OnLoadListener {
        void onStateChanged(int cacheStatus, boolean isNet);
    }

}
