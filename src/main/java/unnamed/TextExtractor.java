/*
 * Converts a TextView's CharSequence text to a String, substituting an empty result when the view
 * reports null.
 */
package unnamed;

import android.widget.TextView;

/**
 * The text a TextView shows, never null.
 */
public class TextExtractor {
    public static String extract(TextView textView) {
        CharSequence text = textView.getText();
        return text == null ? "" : text.toString();
    }
}
