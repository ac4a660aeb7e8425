// Stand-in for the support library's FastOutSlowInInterpolator (not the library): SmartRefreshLayout 2.0.5 was built against the
// support library; this is AndroidX's interpolator under the support name.
package android.support.v4.view.animation;

public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
