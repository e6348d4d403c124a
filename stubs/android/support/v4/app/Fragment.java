/*
 * Stand-in for the support library's Fragment, which ARouter (arouter-api and arouter-compiler) still
 * names; the app uses androidx instead and leaves the support library out. No code of the app extends it.
 */
package android.support.v4.app;

public class Fragment {
}
