// Stand-in for ANet's error texts (anet.channel.util.ErrorConstant): a readable message for a status or error code.
package anet.channel.util;

public class ErrorConstant {
    public static String getErrMsg(int code) {
        if (code >= 200 && code < 300) {
            return "success";
        }
        return code > 0 ? "http status " + code : "network error " + code;
    }
}
