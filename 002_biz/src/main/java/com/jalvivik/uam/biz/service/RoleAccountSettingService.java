package com.jalvivik.uam.biz.service;

import com.jalvivik.uam.dto.RoleAccountShowDTO;
import com.jalvivik.uam.dto.input.RoleCandidatePageQueryDTO;
import com.jalvivik.uam.dto.input.RoleSettingPageQueryDTO;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * 角色配置下用户列表服务
 *
 */
public interface RoleAccountSettingService {


    /**
     * 根据组织Id获取角色的选中用户列表
     *
     * @param queryDTO 只必传roleId
     * @return 用户列表
     */
    IPage<RoleAccountShowDTO> getRoleSettingAccounts(RoleSettingPageQueryDTO queryDTO);

    /**
     * 根据组织Id获取组织下的所有用户
     *
     * @param queryDTO 用户查询dto
     * @return 用户列表
     */
    IPage<RoleAccountShowDTO> getRoleCandidateAccounts(RoleCandidatePageQueryDTO queryDTO);

    /**
     * 根据组织Id获取组织下的所有用户 2.0
     *
     * @param roleSettingPageQueryDTO 用户查询dto
     * @return 用户列表
     */
    IPage<RoleAccountShowDTO> getRoleCandidateAccountsV2(RoleSettingPageQueryDTO roleSettingPageQueryDTO);

}
