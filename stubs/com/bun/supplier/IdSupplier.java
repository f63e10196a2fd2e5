/*
 * Stand-in for the vendor SDK of package com.bun.supplier (not the vendor's code): gives the
 * device's advertising id.
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
