package com.jalvivik.amc.api;

import com.jalvivik.amc.entity.Role;
import com.jalvivik.mscore.base.controller.JalvivikBaseApi;

import java.util.List;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): its roles API; get answers only the bound organization's role.
 */
public interface RoleApi extends JalvivikBaseApi<Role> {

    List<Role> getByIds(List<Long> ids);

    /**
     * 当前组织在系统下的角色
     */
    List<Role> getBySystemId(Long systemId);

    List<Role> getAllRolesByOrgAccount(Long orgAccountId, Long systemId);
}
