// Stand-in for the com.taptap.sdk vendor login SDK, not the vendor's code: the region setting.
package com.taptap.sdk;

public enum RegionType {
    CN
}
