// Stand-in for the maker's OS library (not served by any registry): opens a URL in the system's web browser.
package com.txikisoft.lib.os;

import java.io.File;
import java.io.IOException;

public final class BareBonesBrowserLaunch {

    private static final String[] BROWSERS = {
        "xdg-open", "sensible-browser", "x-www-browser", "firefox", "chromium", "google-chrome"
    };

    private BareBonesBrowserLaunch() {
    }

    public static void openURL(String url) throws BrowserLaunchException {
        String[] command;
        if (OSUtils.isOSX()) {
            command = new String[] {"open", url};
        } else if (OSUtils.isWindows()) {
            command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
        } else {
            String browser = findBrowserOnPath();
            if (browser == null) {
                throw new BrowserLaunchException("No web browser found on the PATH (looked for "
                        + String.join(", ", BROWSERS) + ")");
            }
            command = new String[] {browser, url};
        }
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            throw new BrowserLaunchException("Unable to start " + command[0] + ": " + e.getMessage());
        }
    }

    /** The first known browser found as an executable file in a PATH directory, or null. */
    private static String findBrowserOnPath() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String browser : BROWSERS) {
            for (String directory : path.split(File.pathSeparator)) {
                File candidate = new File(directory, browser);
                if (candidate.isFile() && candidate.canExecute()) {
                    return candidate.getPath();
                }
            }
        }
        return null;
    }
}
