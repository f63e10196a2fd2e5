package com.yaoyue.release.model;

/**
 * Stand-in for the YouXiFan channel SDK's account (not the vendor's code): session id, player id
 * and app id of one login.
 */
public class UserInfoModel {
    public String sessionId;
    public String pid;
    public String appId;
}
