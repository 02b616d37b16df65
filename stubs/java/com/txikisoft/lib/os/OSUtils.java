// Stand-in for the maker's OS library (not served by any registry): tells the operating system, Java version and language.
package com.txikisoft.lib.os;

import java.util.Locale;

public final class OSUtils {

    private OSUtils() {
    }

    public static String getOs() {
        return System.getProperty("os.name");
    }

    public static boolean isWindows() {
        return getOs().startsWith("Windows");
    }

    public static boolean isWindowsXP() {
        return getOs().equals("Windows XP");
    }

    public static boolean isWindowsVista() {
        return getOs().equals("Windows Vista");
    }

    public static boolean isWindows7() {
        return getOs().equals("Windows 7");
    }

    public static boolean isOSX() {
        return getOs().startsWith("Mac OS X");
    }

    /** Any system that is neither Windows nor OS X. */
    public static boolean isUnices() {
        return !isWindows() && !isOSX();
    }

    /** Compares java.specification.version ("1.6" is 1.6, "17" is 17) with the version. */
    public static boolean isEqualToOrGreaterThanVersion(float version) {
        return Float.parseFloat(System.getProperty("java.specification.version")) >= version;
    }

    public static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    /** Turns on anti-aliased Swing text on Windows 2000, which lacks it by default. */
    public static void enableAntiAliasTextOnWindows2000() {
        if (getOs().equals("Windows 2000")) {
            System.setProperty("swing.aatext", "true");
        }
    }
}
