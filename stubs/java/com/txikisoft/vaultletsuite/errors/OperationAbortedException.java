// Stand-in for the maker's mail-service client library (not served by any registry): thrown
// when an operation is aborted before it completes.
package com.txikisoft.vaultletsuite.errors;

public class OperationAbortedException extends Exception {

    private static final long serialVersionUID = 1L;

    public OperationAbortedException() {
        super();
    }
}
