package unnamed;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

/**
 * 判断 View 是否处于敏感输入状态
 * 通过综合判断输入框类型和内容特征，识别密码、信用卡号、电话号码等敏感信息场景。
 *
 */
public class SensitiveInputDetector {


    /**
     * 判断给定的 View 是否属于敏感输入区域
     *
     * @param view 待检测的 View
     * @return 如果是敏感输入区域返回 true，否则返回 false
     */
    public static boolean isSensitive(View view) {
        // Only TextViews can be sensitive; every other view returns false.
        if (!(view instanceof TextView)) {
            return false;
        }

        TextView textView = (TextView) view;
        // 检查是否为密码输入类型
        return isPasswordType(textView)
                // 检查是否为信用卡输入
                || isCardNumber(textView)
                // 检查是否为姓名输入类型
                || isPersonNameType(textView)
                // 检查是否为地址输入类型
                || isPostalAddressType(textView)
                // 检查是否为电话输入类型
                || isPhoneType(textView)
                // 检查是否为邮箱输入类型
                || isEmailText(textView);
    }

    /**
     * 判断 TextView 是否为密码输入类型
     *
     * @param textView 待检测的 TextView
     * @return 如果是密码输入类型返回 true，否则返回 false
     */
    private static boolean isPasswordType(TextView textView) {
        int inputType = textView.getInputType();
        // The variation is compared alone (the class and flags masked off); otherwise the
        // transformation method decides.
        if ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            return true;
        }

        return textView.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    /**
     * 判断 TextView 是否为邮箱输入类型
     *
     * @param textView 待检测的 TextView
     * @return 如果是邮箱输入类型返回 true，否则返回 false
     */
    private static boolean isEmailText(TextView textView) {
        int inputType = textView.getInputType();
        if ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            return true;
        }

        // Besides the input type, text whose whole content matches the email pattern also counts.
        String text = TextExtractor.extract(textView);
        return text != null && !text.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * 判断 TextView 是否为姓名输入类型
     *
     * @param textView 待检测的 TextView
     * @return 如果是姓名输入类型返回 true，否则返回 false
     */
    private static boolean isPersonNameType(TextView textView) {
        int inputType = textView.getInputType();
        return (inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
    }

    /**
     * 判断 TextView 是否为电话输入类型
     *
     * @param textView 待检测的 TextView
     * @return 如果是电话输入类型返回 true，否则返回 false
     */
    private static boolean isPhoneType(TextView textView) {
        int inputType = textView.getInputType();
        return inputType == InputType.TYPE_CLASS_PHONE;
    }

    /**
     * 判断 TextView 是否为地址输入类型
     *
     * @param textView 待检测的 TextView
     * @return 如果是地址输入类型返回 true，否则返回 false
     */
    private static boolean isPostalAddressType(TextView textView) {
        int inputType = textView.getInputType();
        return (inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
    }

    /**
     * 判断 TextView 是否为信用卡输入类型
     *
     * @param textView 待检测的 TextView
     * @return 如果是信用卡输入类型返回 true，否则返回 false
     */
    private static boolean isCardNumber(TextView textView) {
        String cs = TextExtractor.extract(textView);
        // Whitespace is removed first, so "4111 1111 1111 1111" is checked as 16 digits.
        String cardNumber = cs.replaceAll("\\s", "");

        int length = cardNumber.length();
        // Only 12 to 19 digits are treated as a card number.
        if (length < 12 || length > 19) {
            return false;
        }

        // Luhn 执行校验
        int sum = 0;
        boolean second = false;
        // 从右到左遍历每一位数字
        for (int i = length - 1; i >= 0; i--) {
            char digitChar = cardNumber.charAt(i);
            // Any non-digit left after removing whitespace rejects the text.
            if (digitChar < '0' || digitChar > '9') {
                return false; // 确保全是数字
            }
            int digit = digitChar - '0';

            // Every second digit from the right is doubled. A result above 9 becomes digit%10+1,
            // e.g. 7*2=14 gives 5, the same as subtracting 9.
            if (second) {
                digit *= 2;
                if (digit > 9) {
                    digit = (digit % 10) + 1;
                }
            }

            sum += digit;
            // 切换是否是偶数位的标志
            second = !second;
        }

        // 校验和能被10整除视为合法卡号
        return (sum % 10 == 0);
    }
}
