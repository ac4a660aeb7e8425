// Stand-in for Toasty (es.dmoral.toasty), not the library: written from its callers in this app.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/** Plain toasts: the library's styling is left out; the text and duration are kept. */
public class Toasty {

    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
