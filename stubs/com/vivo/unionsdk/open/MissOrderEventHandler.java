/*
 * Stand-in for the vendor SDK of package com.vivo.unionsdk.open (not the vendor's code): hears
 * the unfinished orders of the signed-in account.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> list);
}
