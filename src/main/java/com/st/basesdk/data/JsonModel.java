package com.st.basesdk.data;

import org.json.JSONObject;

/***
 *  存储的数据统一采用json格式存储,若自定义一个javabean，只需要实现此接口即可
 *
 */
public interface JsonModel {

    /***
     * 将当前数据转成json格式进行存储
     */
    JSONObject toJSON();

    /***
     * 解析获取的数据
     */
    void parseJSON(JSONObject data);

}
