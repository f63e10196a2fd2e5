// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: a role report, set
// fluently and handed over as a Bundle.
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class GameRoleInfo {
    private final Bundle bundle = new Bundle();

    public GameRoleInfo setRoleId(String roleId) {
        bundle.putString("roleId", roleId);
        return this;
    }

    public GameRoleInfo setRoleName(String roleName) {
        bundle.putString("roleName", roleName);
        return this;
    }

    public GameRoleInfo setRoleZone(String roleZone) {
        bundle.putString("roleZone", roleZone);
        return this;
    }

    public GameRoleInfo setRoleLevel(int roleLevel) {
        bundle.putInt("roleLevel", roleLevel);
        return this;
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
