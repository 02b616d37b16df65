// Stand-in for the maker's library (not served by any registry): thrown when a directory cannot be made or written to.
package com.txikisoft.lib.exceptions;

public class InvalidPathException extends Exception {

    public InvalidPathException(String message) {
        super(message);
    }
}
