// Stand-in for the design library's AppBarLayout (not the library): SmartRefreshLayout 2.0.5 was built against the
// support library and listens to an AppBarLayout inside a CoordinatorLayout parent. The app has none, so
// no instance exists.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private AppBarLayout(Context context) {
        super(context);
    }

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();
}
