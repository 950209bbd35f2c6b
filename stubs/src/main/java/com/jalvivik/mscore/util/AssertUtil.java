package com.jalvivik.mscore.util;

import com.jalvivik.mscore.exception.BizException;

/**
 * Stand-in for the maker's mscore library (stubs/): checks that throw a BizException with the message.
 */
public final class AssertUtil {

    private AssertUtil() {
    }

    public static void notNull(Object object, String message) {
        isTrue(object != null, message);
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new BizException(message);
        }
    }

    public static void gtZero(Long value, String message) {
        isTrue(value != null && value > 0, message);
    }
}
