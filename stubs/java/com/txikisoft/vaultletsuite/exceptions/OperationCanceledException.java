// Stand-in for the maker's mail-service client library (not served by any registry): thrown
// when the user cancels an operation.
package com.txikisoft.vaultletsuite.exceptions;

public class OperationCanceledException extends Exception {

    private static final long serialVersionUID = 1L;

    public OperationCanceledException() {
        super();
    }
}
