// Stand-in for the maker's OS library (not served by any registry): thrown when no web browser could be started.
package com.txikisoft.lib.os;

public class BrowserLaunchException extends Exception {

    public BrowserLaunchException(String message) {
        super(message);
    }
}
