package com.jalvivik.amc.enums;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): application type.
 */
public enum ApplicationType {
    ENTRY(1);

    private final int code;

    ApplicationType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
