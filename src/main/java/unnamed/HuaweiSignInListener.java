/*
 * Sign-in callback type that fixes ResultCallback's result to SignInHuaweiId.
 */
package unnamed;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface HuaweiSignInListener extends ResultCallback<SignInHuaweiId> {
}
