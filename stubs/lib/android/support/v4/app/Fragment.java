// Stand-in for the support library's Fragment (not the library): arouter-compiler 1.5.2 looks this
// type up while it builds the route tables, and ARouter's navigation refers to it. The app uses AndroidX.
package android.support.v4.app;

public class Fragment {
}
