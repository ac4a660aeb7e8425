// Stand-in for the support library's NestedScrollingParentHelper (not the library): SmartRefreshLayout 2.0.5 was built against the
// support library; this is AndroidX's helper under the support name.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
