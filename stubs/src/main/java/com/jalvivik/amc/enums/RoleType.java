package com.jalvivik.amc.enums;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): role type; ADMIN sees every org.
 */
public enum RoleType {
    ADMIN(1);

    private final int code;

    RoleType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
