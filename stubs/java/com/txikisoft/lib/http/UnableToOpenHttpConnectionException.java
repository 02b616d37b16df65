// Stand-in for the maker's HTTP library (not served by any registry): thrown when a server cannot be connected to.
package com.txikisoft.lib.http;

public class UnableToOpenHttpConnectionException extends Exception {

    public UnableToOpenHttpConnectionException(String message) {
        super(message);
    }
}
