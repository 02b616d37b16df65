// Stand-in for the maker's mail-service client library (not served by any registry): its
// constants class. The caller only instantiates it, so it is empty here.
package com.txikisoft.vaultletsuite.common;

public class Constants {
}
