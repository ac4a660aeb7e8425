// Stand-in for the support library's NestedScrollingChild (not the library): SmartRefreshLayout 2.0.5 was built against the
// support library; it asks whether a content view is one. The app's views are AndroidX views, so none is.
package android.support.v4.view;

public interface NestedScrollingChild {
}
