/*
 * Enumerates the kinds of account grants, each with a numeric code and a display name; both
 * lookups scan the constants in declaration order and throw BizException when none match.
 */
package com.jalvivik.uam.enums;

import com.jalvivik.mscore.exception.BizException;

import java.util.Objects;

/**
 * 账号授权类型
 *
 */
public enum AccountAuthBizType {
    ROLE(10, "角色"), MODULE(20, "模块"), FUNCTION(30, "功能"), ORG(40, "机构");

    AccountAuthBizType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    private int code;
    private String name;

    /**
     * For example, valueOfCode(30) returns FUNCTION, while valueOfCode(15) throws because no
     * constant has code 15.
     */
    public static AccountAuthBizType valueOfCode(int code) {
        for (AccountAuthBizType value : AccountAuthBizType.values()) {
            if (Objects.equals(code, value.code)) {
                return value;
            }
        }
        throw new BizException("不可识别的账号授权类型代码");
    }

    /**
     * Matching is exact and case-sensitive; a null name matches no constant and so ends in the
     * exception.
     */
    public static AccountAuthBizType valueOfName(String name) {
        for (AccountAuthBizType value : AccountAuthBizType.values()) {
            if (Objects.equals(name, value.name)) {
                return value;
            }
        }
        throw new BizException("不可识别的账号授权类型名称");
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
