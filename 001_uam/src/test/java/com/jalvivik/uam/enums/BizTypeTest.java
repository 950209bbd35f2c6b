/*
 * Checks that both authorisation type enums find each constant from its own code and its own name,
 * and that an unknown code or name makes the lookup throw a BizException whose message says which
 * lookup failed.
 */
package com.jalvivik.uam.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalvivik.mscore.exception.BizException;

import org.junit.jupiter.api.Test;

class BizTypeTest {

    @Test
    void accountAuthBizTypeFindsEachConstantByCodeAndName() {
        // The loop runs over values(), so a constant added later is covered without changing this
        // test.
        for (AccountAuthBizType type : AccountAuthBizType.values()) {
            assertEquals(type, AccountAuthBizType.valueOfCode(type.getCode()));
            assertEquals(type, AccountAuthBizType.valueOfName(type.getName()));
        }
        // 99 here and 40 below are only expected to match no constant, and each failure is told
        // apart by its message text.
        assertEquals("不可识别的账号授权类型代码", assertThrows(BizException.class, () -> AccountAuthBizType.valueOfCode(99)).getMessage());
        assertEquals("不可识别的账号授权类型名称", assertThrows(BizException.class, () -> AccountAuthBizType.valueOfName("岗位")).getMessage());
    }

    @Test
    void roleAuthBizTypeFindsEachConstantByCodeAndName() {
        for (RoleAuthBizType type : RoleAuthBizType.values()) {
            assertEquals(type, RoleAuthBizType.valueOfCode(type.getCode()));
            assertEquals(type, RoleAuthBizType.valueOfName(type.getName()));
        }
        assertEquals("不可识别的角色授权类型代码", assertThrows(BizException.class, () -> RoleAuthBizType.valueOfCode(40)).getMessage());
        assertEquals("不可识别的角色授权类型名称", assertThrows(BizException.class, () -> RoleAuthBizType.valueOfName("角色")).getMessage());
    }
}
