package com.jalvivik.mscore.base.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's mscore library (stubs/): the base API, one object by its id.
 */
public interface JalvivikBaseApi<T> {

    @RequestMapping(value = "/get", method = RequestMethod.POST)
    T get(@RequestParam("id") Long id);
}
