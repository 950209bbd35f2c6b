package com.jalvivik.amc.api;

import com.jalvivik.amc.dto.RolePermissionSaveDTO;
import com.jalvivik.amc.entity.RolePermission;

import java.util.List;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): its role permissions API.
 */
public interface RolePermissionApi {

    List<RolePermission> getByRole(Long roleId);

    List<RolePermission> getByRoles(List<Long> roleIds);

    /**
     * 角色的权限替换为模块和功能
     */
    Boolean saveRolePermissions(RolePermissionSaveDTO save);

    /**
     * 替换角色的模块
     */
    Boolean saveRoleModules(Long roleId, List<Long> moduleIds);

    /**
     * 替换角色在一个应用下的模块
     */
    Boolean saveApplicationRoleModules(Long roleId, Long applicationId, List<Long> moduleIds);

    /**
     * 替换角色的功能
     */
    Boolean saveRoleModuleFunctions(Long roleId, List<Long> permissionIds);
}
