/*
 * Stand-in for the vendor SDK of package com.bun.supplier (not the vendor's code): hears whether
 * the device has an advertising id, and its supplier.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
