/*
 * Lists ad-loading failure reasons, each pairing a numeric code with a message, plus an optional
 * extra detail that toString appends.
 */
package com.st.adsdk

/**
 * 广告加载错误
 */
enum class AdErrorCode(
    val code: Int,
    val msg: String,
) {
    SdkNotEnabled(0, "广告Api处于关闭状态"), //sdk未开启
    Avoid(1, "处于规避状态"), //处于规避状态
    ClientInterceptCancel(2, "客户端拦截取消"),
    ControlEmptyCacher(3, "控制列表信息为空，缓存半小时内"), //控制列表信息为空
    ControlEmptyNet(4, "网络取得控制列表信息为空"),
    ControlNetworkError(5, "获取控制信息时，网络错误"),
    ControlDataError(6, "后台返回控制信息错误"),
    ControlFinish(7, "控制信息全部使用完了"),
    Error(8, "其他");

    /**
     * Each enum constant is one shared instance, so text set here stays on that constant for every
     * later use until it is set again.
     */
    private var extra = ""

    val extraMessage
        get() = extra

    /**
     * Returns the same constant so the call can be chained.
     */
    fun setExtraMessage(value: String): AdErrorCode {
        extra = value
        return this
    }

    override fun toString(): String {
        // For Avoid with extra "x", this prints code 1 and its msg, then ",otherMsg:x". An empty
        // extra drops that suffix.
        return "errorCode:$code,msg:$msg${if (extra.isNotEmpty()) ",otherMsg:$extra" else ""}"
    }
}
