package com.jalvivik.uom.enums;

/**
 * Stand-in for the UOM organizations service (stubs/): org state; ENABLE is the string of DataStatus.ENABLE's code.
 */
public enum OrgState {
    DRAFT("0"), ENABLE("1"), DISABLE("2");

    private final String state;

    OrgState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
