package com.ld.sdk;

/**
 * Stand-in for the LD player SDK's settings (not the vendor's code), handed to init.
 */
public class LdInfo {
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
}
