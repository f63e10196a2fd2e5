/*
 * Mutable bean with a public getter for every field. A getter-based JSON writer takes its keys
 * from those getters, so renaming a getter renames the key the game sees.
 */
package com.norretia.juhesdk.middle.data;

/**
 * The login result handed to the game as JSON (fastjson reads the getters).
 */
public class JuHeLoginData {
    private String accessToken;
    /**
     * code and channelId are primitives and read 0 when never set. The string fields stay null,
     * and fastjson by default leaves null fields out.
     */
    private int code;
    private String userId;
    private String userName;
    private String msg;
    private int channelId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
