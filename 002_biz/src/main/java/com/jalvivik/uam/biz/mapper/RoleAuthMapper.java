package com.jalvivik.uam.biz.mapper;

import com.jalvivik.uam.entity.RoleAuth;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 角色-授权数据关联对象
 *
 */
public interface RoleAuthMapper extends BaseMapper<RoleAuth> {
}
