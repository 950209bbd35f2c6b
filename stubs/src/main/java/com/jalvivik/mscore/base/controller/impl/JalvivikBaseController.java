package com.jalvivik.mscore.base.controller.impl;

import com.jalvivik.mscore.base.controller.JalvivikBaseApi;
import com.jalvivik.mscore.base.service.JalvivikBaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's mscore library (stubs/): the base controller over a base service.
 */
public class JalvivikBaseController<S extends JalvivikBaseService<T>, T> implements JalvivikBaseApi<T> {

    @Autowired
    protected S baseService;

    @Override
    public T get(@RequestParam("id") Long id) {
        return baseService.getById(id);
    }
}
