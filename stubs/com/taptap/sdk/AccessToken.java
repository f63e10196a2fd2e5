// Stand-in for the com.taptap.sdk vendor login SDK, not the vendor's code: the token of one login.
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String kid;
    public String mac_key;

    AccessToken(String accessToken, String kid, String macKey) {
        this.access_token = accessToken;
        this.kid = kid;
        this.mac_key = macKey;
    }
}
