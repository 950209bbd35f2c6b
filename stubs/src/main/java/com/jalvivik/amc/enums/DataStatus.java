package com.jalvivik.amc.enums;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): data status.
 */
public enum DataStatus {
    ENABLE(1);

    private final int code;

    DataStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
