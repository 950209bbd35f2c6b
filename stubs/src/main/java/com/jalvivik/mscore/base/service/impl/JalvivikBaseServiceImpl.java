package com.jalvivik.mscore.base.service.impl;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalvivik.mscore.base.service.JalvivikBaseService;

/**
 * Stand-in for the maker's mscore library (stubs/): the base service over a MyBatis-Plus mapper.
 */
public class JalvivikBaseServiceImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements JalvivikBaseService<T> {

    @Override
    public boolean save(T entity, boolean flag) {
        return save(entity);
    }
}
