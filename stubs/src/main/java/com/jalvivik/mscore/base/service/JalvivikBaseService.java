package com.jalvivik.mscore.base.service;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * Stand-in for the maker's mscore library (stubs/): the base service.
 */
public interface JalvivikBaseService<T> extends IService<T> {

    /**
     * Saves the entity; the stand-in does not know the maker's flag and saves in either case.
     */
    boolean save(T entity, boolean flag);
}
