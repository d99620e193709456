/*
 * Checks SensitiveInputDetector.isSensitive on a Robolectric EditText. A field holding a card
 * number counts only when its digits pass the Luhn check. A plain text field counts only once its
 * input type carries the email, person-name or postal-address variation.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class SensitiveInputDetectorTest {

    @Test
    public void cardNumberFieldIsSensitiveOnlyWhenLuhnValid() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Doubling every second digit from the right turns the 4 into 8 and seven of the 1s into
        // 2s; with the eight plain 1s the sum is 8 + 14 + 8 = 30, a multiple of 10, so the check
        // passes.
        field.setText("4111 1111 1111 1111");
        assertTrue(SensitiveInputDetector.isSensitive(field));

        // A last digit of 2 makes the Luhn sum 31, so the check fails and the field is not
        // sensitive.
        field.setText("4111 1111 1111 1112");
        assertFalse(SensitiveInputDetector.isSensitive(field));
    }

    @Test
    public void emailNameAndAddressFieldsAreSensitiveByTheirVariation() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        // A text class with no variation bits is the negative case.
        assertFalse(SensitiveInputDetector.isSensitive(field));
        for (int variation : new int[]{InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                InputType.TYPE_TEXT_VARIATION_PERSON_NAME, InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS}) {
            // Each pass replaces the whole input type, so only one variation is set at a time.
            field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
            assertTrue(SensitiveInputDetector.isSensitive(field));
        }
    }
}
