// Stand-in for the support library's ViewPager (not the library): SmartRefreshLayout 2.0.5 was built against the
// support library and asks whether a content view is one. The app's views are AndroidX views, so none is.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ViewPager extends ViewGroup {
    private ViewPager(Context context) {
        super(context);
    }
}
