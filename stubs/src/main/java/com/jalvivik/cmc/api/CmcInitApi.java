package com.jalvivik.cmc.api;

/**
 * Stand-in for the CMC constants service (stubs/): initialises an organization's constants.
 */
public interface CmcInitApi {

    /**
     * 把组织 from 的常量复制给组织 to（按代码，to 已有的不复制）
     */
    boolean doInit(Long fromOrgAccountId, Long toOrgAccountId);
}
