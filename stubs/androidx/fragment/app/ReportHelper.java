/* Stand-in for fragivity's androidx.fragment.app.ReportHelper (com.github.fragivity), which no registry serves. */
package androidx.fragment.app;

/**
 * fragivity proxies the activity's FragmentFactory so that its pages can be made again after the
 * activity is recreated. The stand-in's pages (com.github.fragivity push/loadRoot/showDialog) are
 * made by class name with their no-argument constructor, which the activity's own FragmentFactory
 * already does, so nothing is proxied.
 */
public final class ReportHelper {
    private ReportHelper() {
    }

    /** Called before super.onCreate, which recreates the saved pages. */
    public static void proxyFragmentFactory(FragmentActivity activity) {
    }
}
