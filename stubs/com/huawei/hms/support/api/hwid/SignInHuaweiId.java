// Stand-in for Huawei HMS sign-in's result type (com.huawei.hms.support.api.hwid.SignInHuaweiId): sign-in is not available here, so it only names the type.
package com.huawei.hms.support.api.hwid;

/**
 * No members here, whereas the HMS class carries the signed-in account's details.
 */
public class SignInHuaweiId {
}
