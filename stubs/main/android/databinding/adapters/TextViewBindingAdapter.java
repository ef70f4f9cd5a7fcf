// Stands in for android.databinding.adapters.TextViewBindingAdapter of com.android.databinding:adapters (not served).
package android.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

/**
 * Sets bound text on a TextView, leaving it alone when the text is unchanged.
 */
public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && oldText != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
