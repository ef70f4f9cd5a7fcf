// Stand-in for the Pioneer kit's ExtDeviceSpecInfo (the kit is not served): what a head unit
// tells of itself when advanced app mode starts.
package jp.selvedex.mbg.pioneerkit;

public class ExtDeviceSpecInfo {
}
