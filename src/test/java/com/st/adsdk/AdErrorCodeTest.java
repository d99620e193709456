package com.st.adsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdErrorCodeTest {
    @Test
    public void toStringAddsTheExtraMessageOnlyWhenSet() {
        assertEquals("errorCode:5,msg:获取控制信息时，网络错误", AdErrorCode.ControlNetworkError.toString());
        assertEquals("errorCode:8,msg:其他,otherMsg:timeout",
                AdErrorCode.Error.setExtraMessage("timeout").toString());
        assertEquals("timeout", AdErrorCode.Error.getExtraMessage());
    }
}
