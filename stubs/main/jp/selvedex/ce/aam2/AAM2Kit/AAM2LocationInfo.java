// Stand-in for the Pioneer AAM2 kit's AAM2LocationInfo (the kit is not served): a position sent
// by the head unit.
package jp.selvedex.ce.aam2.AAM2Kit;

public class AAM2LocationInfo {
}
