// Stand-in for the support library's ContextCompat (not the library): SmartRefreshLayout 2.0.5 was built against the
// support library; this hands on to AndroidX's ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
