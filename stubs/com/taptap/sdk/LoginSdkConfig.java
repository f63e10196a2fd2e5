// Stand-in for the com.taptap.sdk vendor login SDK, not the vendor's code: its settings.
package com.taptap.sdk;

public class LoginSdkConfig {
    public RegionType regionType;
}
