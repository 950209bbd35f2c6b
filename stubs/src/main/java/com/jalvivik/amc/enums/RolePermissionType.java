package com.jalvivik.amc.enums;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): what a role permission row holds.
 */
public enum RolePermissionType {
    APP(10), MODULE(20), FUNCTION(30);

    private final int code;

    RolePermissionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
