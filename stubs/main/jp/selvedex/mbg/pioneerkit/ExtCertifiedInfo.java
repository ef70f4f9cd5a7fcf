// Stand-in for the Pioneer kit's ExtCertifiedInfo (the kit is not served): what an app gives
// the head unit to be certified.
package jp.selvedex.mbg.pioneerkit;

public class ExtCertifiedInfo {
    public final String appName;
    public final String packageName;
    public final String key;

    public ExtCertifiedInfo(String appName, String packageName, String key) {
        this.appName = appName;
        this.packageName = packageName;
        this.key = key;
    }
}
