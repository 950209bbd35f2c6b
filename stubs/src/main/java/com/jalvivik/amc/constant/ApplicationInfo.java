package com.jalvivik.amc.constant;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): its constants.
 */
public final class ApplicationInfo {

    /**
     * 顶级模块的父ID
     */
    public static final Long MODULE_ROOT_ID = 0L;

    private ApplicationInfo() {
    }
}
