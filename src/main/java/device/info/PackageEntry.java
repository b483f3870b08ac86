/*
 * Mutable record that pairs a package name with a long time value.
 */
package device.info;

public class PackageEntry {

    public long time;
    public String packageName;
}
