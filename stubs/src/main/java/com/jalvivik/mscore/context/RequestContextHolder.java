package com.jalvivik.mscore.context;

import java.util.function.Function;

/**
 * Stand-in for the maker's mscore library (stubs/): the login context of the current request.
 * The stand-in's filter (com.jalvivik.stubs.StubContextFilter) binds it from the sign-in stand-in's headers.
 */
public final class RequestContextHolder {

    private static final ThreadLocal<Long[]> CONTEXT = ThreadLocal.withInitial(() -> new Long[3]);

    /**
     * 组织账号对应的系统ID（UIM 替身提供）
     */
    private static Function<Long, Long> systemIds = id -> null;

    private RequestContextHolder() {
    }

    public static void setSystemIds(Function<Long, Long> resolver) {
        systemIds = resolver;
    }

    public static Long getAccountId() {
        return CONTEXT.get()[0];
    }

    public static Long getOrgAccountId() {
        return CONTEXT.get()[1];
    }

    public static Long getSystemId() {
        return CONTEXT.get()[2];
    }

    /**
     * 绑定组织（租户）及其系统，保留当前账号
     */
    public static void bind(Long orgAccountId) {
        Long[] context = CONTEXT.get();
        context[1] = orgAccountId;
        context[2] = orgAccountId == null ? null : systemIds.apply(orgAccountId);
    }

    /**
     * 绑定组织，并以组织账号作为当前账号
     */
    public static void bindAllContext(Long orgAccountId) {
        bind(orgAccountId);
        CONTEXT.get()[0] = orgAccountId;
    }

    public static void bind(Long accountId, Long orgAccountId) {
        bind(orgAccountId);
        CONTEXT.get()[0] = accountId;
    }

    public static void clear() {
        CONTEXT.remove();
    }
}
