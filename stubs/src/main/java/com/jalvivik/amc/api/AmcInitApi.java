package com.jalvivik.amc.api;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): initialises an organization's roles.
 */
public interface AmcInitApi {

    /**
     * 把组织 from 的角色及其权限复制给组织 to（按代码，to 已有的不复制）
     */
    boolean doInit(Long fromOrgAccountId, Long toOrgAccountId);
}
