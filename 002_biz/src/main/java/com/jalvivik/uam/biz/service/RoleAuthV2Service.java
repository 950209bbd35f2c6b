package com.jalvivik.uam.biz.service;

import com.jalvivik.mscore.base.service.JalvivikBaseService;
import com.jalvivik.uam.dto.ModuleAndPermissionSimpleDTO;
import com.jalvivik.uam.dto.OrgAccountSimpleDTO;
import com.jalvivik.uam.dto.SimpleRoleDTO;
import com.jalvivik.uam.dto.input.RoleSearchDTO;
import com.jalvivik.uam.dto.input.RolesAndAccountsDTO;
import com.jalvivik.uam.entity.RoleAuth;

import java.util.List;
import java.util.Set;

/**
 * 角色-权限管理 2.0
 *
 */
public interface RoleAuthV2Service extends JalvivikBaseService<RoleAuth> {


    /**
     * 获取当前应用的模块列表
     * @param roleId
     * @param applicationId
     * @return
     */
    List<ModuleAndPermissionSimpleDTO> getApplicationModuleList(Long roleId, Long applicationId);

    /**
     * 获取当前应用的模块功能列表
     * @param roleId
     * @param applicationId
     * @return
     */
    List<ModuleAndPermissionSimpleDTO> getApplicationModuleFunctionList(Long roleId, Long applicationId);

    /**
     * 保存角色-模块-功能的关系
     * 注意！ 当存在模块-功能的关系时，删除不了模块
     *
     * @param roleId 角色Id
     * @param permissionIds 模块-功能Ids
     * @return
     */
    Boolean saveRoleModuleFunctions(Long roleId, List<Long> permissionIds);

    /**
     * 获取应用的角色列表
     * @param searchDTO 查询入参
     * @return
     */
    List<SimpleRoleDTO> getRoleList(RoleSearchDTO searchDTO);

    /**
     * 保存角色-账号关联
     * 角色-组织确定账号-角色是唯一的，多个组织可以有相同的对象-角色
     * @param authed
     * @return
     */
    Boolean saveRolesAccounts(RolesAndAccountsDTO authed);

    /**
     * 获取授权组织内的角色Id列表
     * @param orgId
     * @return
     */
    Set<Long> getOrgAuthedRoleIds(Long orgId);

    /**
     * 根据当前账号获取角色信息对象
     * @return
     */
    List<SimpleRoleDTO> getCurrentUserRoles();

    /**
     * 保存当前角色的模块信息
     * @param roleId
     * @param moduleIds
     * @return
     */
    Boolean saveRoleModules(Long roleId, List<Long> moduleIds);

    /**
     * 保存当前应用的组织-模块信息
     * 注意！ 当存在模块-功能的关系时，删除不了模块
     *
     * @param roleId 角色Id
     * @param applicationId 应用Id
     * @param moduleIds 模块-功能Ids
     * @return
     */
    Boolean saveApplicationRoleModules(Long roleId, Long applicationId, List<Long> moduleIds);

    /**
     * 获取当前应用中账号有加入的组织列表
     * 特指 树构建体系中 permission_org类型的组织
     *
     * @return 按当前账号授权组织列表
     */
    List<OrgAccountSimpleDTO> getCurrentUserJoinOrganizations();
}
