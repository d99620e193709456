package com.st.basesdk.data;

/**
 * 定义获取数据的接口
 */
public interface DataLoadProvider<T extends JsonModel> extends JsonModel {

    /**
     * 获取具体加载的数据
     */
    T getData();
}
