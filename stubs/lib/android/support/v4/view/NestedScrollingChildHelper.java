// Stand-in for the support library's NestedScrollingChildHelper (not the library): SmartRefreshLayout 2.0.5 was built against the
// support library; this is AndroidX's helper under the support name.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
