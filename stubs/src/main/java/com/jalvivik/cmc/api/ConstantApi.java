package com.jalvivik.cmc.api;

import com.jalvivik.cmc.entity.Constant;

/**
 * Stand-in for the CMC constants service (stubs/): its constants API.
 */
public interface ConstantApi {

    /**
     * 当前组织的常量
     */
    Constant getByCode(String code);
}
