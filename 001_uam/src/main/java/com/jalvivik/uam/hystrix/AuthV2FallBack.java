/*
 * Gives every AuthV2Api call a fixed answer without reading its arguments: module, function, role
 * and organization queries return a new empty list, and each save call returns false. Nothing is
 * stored in the class, so the answers never depend on earlier calls or their order.
 */
package com.jalvivik.uam.hystrix;

import com.jalvivik.uam.api.AuthV2Api;
import com.jalvivik.uam.dto.ModuleAndPermissionSimpleDTO;
import com.jalvivik.uam.dto.OrgAccountSimpleDTO;
import com.jalvivik.uam.dto.SimpleRoleDTO;
import com.jalvivik.uam.dto.input.RoleSearchDTO;
import com.jalvivik.uam.dto.input.RolesAndAccountsDTO;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class AuthV2FallBack implements AuthV2Api {
    /**
     * Returns an empty list for any roleId and applicationId pair, null ids included, so a caller
     * building a module tree from it gets no nodes.
     */
    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationSystemModuleList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId) {
        return new ArrayList<>(0);
    }

    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationModuleList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId) {
        return new ArrayList<>(0);
    }

    /**
     * Returns false whatever moduleIds holds, so an empty selection and a non-empty one are both
     * reported as not saved.
     */
    @Override
    public Boolean saveRoleModules(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> moduleIds) {
        return false;
    }

    @Override
    public Boolean saveApplicationRoleModules(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId, @Valid @RequestBody List<Long> moduleIds) {
        return false;
    }

    @Override
    public Boolean saveRoleSystemModules(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> moduleIds) {
        return false;
    }

    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationModuleFunctionList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId) {
        return new ArrayList<>(0);
    }

    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationSystemModuleFunctionList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId) {
        return new ArrayList<>(0);
    }

    /**
     * The same rule applies to permission ids: the list is ignored and false is returned.
     */
    @Override
    public Boolean saveRoleModuleFunctions(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> permissionIds) {
        return false;
    }

    @Override
    public Boolean saveRoleSystemModuleFunctions(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> permissionIds) {
        return false;
    }

    /**
     * The search criteria are ignored, so no filter changes the empty result.
     */
    @Override
    public List<SimpleRoleDTO> getRoleList(@Valid @RequestBody RoleSearchDTO roleSearchDTO) {
        return new ArrayList<>(0);
    }

    @Override
    public Boolean saveRolesAccounts(@Valid @RequestBody RolesAndAccountsDTO rolesAndAccountsDTO) {
        return false;
    }

    /**
     * The current-user methods take no arguments and still return a fresh, modifiable empty list
     * on each call.
     */
    @Override
    public List<SimpleRoleDTO> getCurrentUserRoles() {
        return new ArrayList<>(0);
    }

    @Override
    public List<OrgAccountSimpleDTO> getCurrentUserJoinOrganizations() {
        return new ArrayList<>(0);
    }
}
