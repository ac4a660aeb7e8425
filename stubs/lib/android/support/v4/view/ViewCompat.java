// Stand-in for the support library's ViewCompat (not the library): SmartRefreshLayout 2.0.5 was built against the
// support library; this hands on to AndroidX's ViewCompat.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
