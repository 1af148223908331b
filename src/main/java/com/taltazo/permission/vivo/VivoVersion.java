/*
 * Sorts version names into ordered generations by their first three numeric fields; callers
 * compare or switch on the resulting constant.
 */
package com.taltazo.permission.vivo;

/**
 * Generations of vivo's security centre (com.iqoo.secure), which decide the settings pages and
 * guides VivoGuideStrategy shows. The order is part of the contract: openWhiteList switches on the
 * ordinal, so VERSION_1 and VERSION_2 must be 1 and 2, VERSION_3 3 and VERSION_3_2 4.
 */
public enum VivoVersion {
    /** No security centre, or a version this library does not know. */
    VERSION_X_1,
    VERSION_1,
    VERSION_2,
    VERSION_3,
    VERSION_3_2,
    VERSION_4,
    VERSION_4_1,
    VERSION_4_1_8,
    VERSION_4_2,
    VERSION_4_4,
    VERSION_5_2_0;

    /**
     * Maps a security-centre version name such as "4.1.8" to its generation; an empty or
     * unreadable name gives VERSION_X_1.
     */
    public static VivoVersion of(String versionName) {
        int[] parts = new int[3];
        // A null name yields no fields, so every part stays 0 and the switch falls to VERSION_X_1.
        String[] fields = versionName == null ? new String[0] : versionName.split("\\.");
        try {
            for (int i = 0; i < parts.length && i < fields.length; i++) {
                // Each field keeps only its leading digits, so "8beta" reads 8. A field with none,
                // such as "" or "beta", throws and gives VERSION_X_1, as does a number too big for
                // int. Fields past the third are ignored.
                parts[i] = Integer.parseInt(fields[i].replaceAll("[^0-9].*$", ""));
            }
        } catch (NumberFormatException e) {
            return VERSION_X_1;
        }
        int major = parts[0], minor = parts[1], patch = parts[2];
        switch (major) {
            case 1:
                return VERSION_1;
            case 2:
                return VERSION_2;
            case 3:
                return minor < 2 ? VERSION_3 : VERSION_3_2;
            case 4:
                if (minor == 0) return VERSION_4;
                // 4.1.7 gives VERSION_4_1, while 4.1.8 and any later patch give VERSION_4_1_8.
                if (minor == 1) return patch < 8 ? VERSION_4_1 : VERSION_4_1_8;
                return minor < 4 ? VERSION_4_2 : VERSION_4_4;
            case 5:
                // 5.0 and 5.1 fall back to VERSION_4_4; any major above 5 counts as the newest
                // generation.
                return minor < 2 ? VERSION_4_4 : VERSION_5_2_0;
            default:
                return major > 5 ? VERSION_5_2_0 : VERSION_X_1;
        }
    }
}
