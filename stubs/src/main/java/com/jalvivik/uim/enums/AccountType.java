package com.jalvivik.uim.enums;

/**
 * Stand-in for the UIM accounts service (stubs/): account type; ORGANIZATION marks an organization's own account.
 */
public enum AccountType {
    ORGANIZATION(2);

    private final int code;

    AccountType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
