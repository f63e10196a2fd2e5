// Stand-in for the channel SDK of com.smwl.smsdk (channel 28), not the vendor's code: the role the game
// reports (the stand-in keeps none of it).
package com.smwl.smsdk.bean;

public class RoleInfo {
    public void setGame_area(String game_area) {
    }

    public void setGame_area_id(String game_area_id) {
    }

    public void setGame_guid(String game_guid) {
    }

    public void setGame_role_id(String game_role_id) {
    }

    public void setGame_role_name(String game_role_name) {
    }
}
