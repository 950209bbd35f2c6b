package com.jalvivik.uom.enums;

/**
 * Stand-in for the UOM organizations service (stubs/): org type.
 */
public enum OrgType {
    ORG(1);

    private final int type;

    OrgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
