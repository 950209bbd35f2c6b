/*
 * Enumerates the kinds of targets a role can be granted to (organization, post, group), each with
 * a code and a name; both lookups scan the constants and throw BizException on no match.
 */
package com.jalvivik.uam.enums;

import com.jalvivik.mscore.exception.BizException;

import java.util.Objects;

/**
 * 角色授权类型枚举
 *
 */
public enum RoleAuthBizType {
    ORG(10, "机构"), POST(20, "岗位"), GROUP(30, "群组");

    RoleAuthBizType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    private int code;

    private String name;

    /**
     * For example, valueOfCode(20) returns POST, while an unused code such as 40 throws.
     */
    public static RoleAuthBizType valueOfCode(int code) {
        for (RoleAuthBizType value : RoleAuthBizType.values()) {
            if (Objects.equals(code, value.code)) {
                return value;
            }
        }
        throw new BizException("不可识别的角色授权类型代码");
    }

    /**
     * Names are compared exactly, so a null or differently spelled name throws.
     */
    public static RoleAuthBizType valueOfName(String name) {
        for (RoleAuthBizType value : RoleAuthBizType.values()) {
            if (Objects.equals(name, value.name)) {
                return value;
            }
        }
        throw new BizException("不可识别的角色授权类型名称");
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
