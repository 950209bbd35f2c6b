package com.jalvivik.uam.biz.mapper;

import com.jalvivik.uam.entity.AccountAuth;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * 账号-组织角色关联
 *
 */
public interface AccountAuthMapper extends BaseMapper<AccountAuth> {
}
