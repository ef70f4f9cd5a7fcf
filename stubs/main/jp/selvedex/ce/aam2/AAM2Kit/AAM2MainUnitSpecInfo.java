// Stand-in for the Pioneer AAM2 kit's AAM2MainUnitSpecInfo (the kit is not served): what a head
// unit tells of itself when advanced app mode starts.
package jp.selvedex.ce.aam2.AAM2Kit;

public class AAM2MainUnitSpecInfo {
}
