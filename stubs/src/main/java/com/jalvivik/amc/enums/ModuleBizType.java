package com.jalvivik.amc.enums;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): module type; an APP module links another application.
 */
public enum ModuleBizType {
    APP(30);

    private final int code;

    ModuleBizType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
