/*
 * Writes each filter step to the debug log under the tag AdStep, as the step, a space, then the
 * message.
 */
package unnamed;

import com.snail.utilsdk.LogUtils;

/**
 * The ad filters' step log.
 */
public class AdStepLog {
    public static void log(String step, String msg) {
        LogUtils.d("AdStep", step, " ", msg);
    }
}
