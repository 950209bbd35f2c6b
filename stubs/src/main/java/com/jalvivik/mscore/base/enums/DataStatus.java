package com.jalvivik.mscore.base.enums;

/**
 * Stand-in for the maker's mscore library (stubs/): data status, the same codes as AMC's.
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
