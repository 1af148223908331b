/*
 * Three-part numeric version where -1 marks an unset part; ordering compares major, then minor,
 * then micro.
 */
package com.miui.zeus.common;

public class Version implements Comparable {

    private int major = -1;
    private int minor = -1;
    private int micro = -1;

    public static final Version UNKNOWN = new Version(-1, -1, -1);

    @Override
    public int compareTo(Object arg) {
        return compareVersion((Version) arg);
    }

    public Version(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    public Version(String version) {
        try {
            String[] vers = version.split("\\.");
            this.major = Integer.parseInt(vers[0]);
            this.minor = Integer.parseInt(vers[1]);
            // Parts parsed before a failure are kept: "1.2" gives 1.2.-1, which isValid rejects,
            // and a null string leaves all three at -1.
            this.micro = Integer.parseInt(vers[2]);
        } catch (Exception e) {
            // nothing
        }
    }

    public boolean isValid() {
        return major > -1 && minor > -1 && micro > -1;
    }

    public int compareVersion(Version version) {
        if (version == null) {
            // A null argument sorts below any version, so isNewerThan(null) is true.
            return 1;
        }
        if (this.major != version.major) {
            // Returns the difference, e.g. 2.0.0 against 1.9.9 gives 1.
            return this.major - version.major;
        }
        if (this.minor != version.minor) {
            return this.minor - version.minor;
        }
        return this.micro - version.micro;
    }

    public boolean isNewerThan(Version version) {
        return this.compareVersion(version) > 0;
    }

    public boolean isAtLeast(Version other) {
        // Only versions with the same major can pass: 2.3.1 is at least 2.2.9, but 3.0.0 is not at
        // least 2.0.0.
        if (this.major != other.major) {
            return false;
        }
        if (this.minor > other.minor) {
            return true;
        }
        if (this.minor == other.minor) {
            if (this.micro >= other.micro) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Version)) {
            return false;
        }
        Version version = (Version) o;
        return this.major == version.major && this.minor == version.minor && this.micro == version.micro;
    }

    public String toString() {
        return "" + major + "." + minor + "." + micro;
    }

}
