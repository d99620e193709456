package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
        field.setText("4111 1111 1111 1111");
        assertTrue(SensitiveInputDetector.isSensitive(field));

        field.setText("4111 1111 1111 1112");
        assertFalse(SensitiveInputDetector.isSensitive(field));
    }
}
