package com.jalvivik.mscore.base.controller.impl;

import com.jalvivik.mscore.base.controller.JalvivikBaseApi;

/**
 * Stand-in for the maker's mscore library (stubs/): the base API's fallback.
 */
public class JalvivikBaseFallback<T> implements JalvivikBaseApi<T> {

    @Override
    public T get(Long id) {
        return null;
    }
}
