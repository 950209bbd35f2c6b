package com.jalvivik.uam.biz.mapper;

import com.jalvivik.uam.entity.OrganizationApp;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 组织-应用
 *
 */
public interface OrganizationAppMapper extends BaseMapper<OrganizationApp> {
    
}
