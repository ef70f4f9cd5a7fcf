// Stand-in for the Pioneer AAM2 kit's AAM2CertifiedInfo (the kit is not served): what an app
// gives the head unit to be certified.
package jp.selvedex.ce.aam2.AAM2Kit;

public class AAM2CertifiedInfo {
    public final String appName;
    public final String packageName;
    public final String key;

    public AAM2CertifiedInfo(String appName, String packageName, String key) {
        this.appName = appName;
        this.packageName = packageName;
        this.key = key;
    }
}
