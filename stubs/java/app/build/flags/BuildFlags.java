package app.build.flags;

/**
 * Stand-in for the build's generated flags (not part of this source tree), with the values of a
 * mainland build: no GDPR switch, no region type, network not restricted. A build sets them;
 * they are not final, so that a test may set them too.
 */
public final class BuildFlags {

    public static boolean GDPR_SWITCH_ON = false;
    public static boolean TYPE_A = false;
    public static boolean TYPE_D = false;
    public static boolean TYPE_S = false;
    public static boolean CTA_RESTRICTED = false;

    private BuildFlags() {
    }

}
