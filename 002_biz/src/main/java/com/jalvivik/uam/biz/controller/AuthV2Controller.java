/*
 * Serves the /auth/v2 role endpoints by delegating to RoleAuthV2Service: reading and saving a
 * role's modules and module functions per application, listing roles, assigning roles to accounts,
 * and reporting the current user's roles and organizations. Several endpoint pairs, a plain one
 * and a System variant, call the very same service method with the same arguments, so they behave
 * identically here. Nothing is held between calls besides the injected service.
 */
package com.jalvivik.uam.biz.controller;

import com.jalvivik.uam.api.AuthV2Api;
import com.jalvivik.uam.biz.service.RoleAuthV2Service;
import com.jalvivik.uam.dto.ModuleAndPermissionSimpleDTO;
import com.jalvivik.uam.dto.OrgAccountSimpleDTO;
import com.jalvivik.uam.dto.SimpleRoleDTO;
import com.jalvivik.uam.dto.input.RoleSearchDTO;
import com.jalvivik.uam.dto.input.RolesAndAccountsDTO;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth/v2")
public class AuthV2Controller implements AuthV2Api {

    @Autowired
    private RoleAuthV2Service roleAuthV2Service;

    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationModuleList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId) {
        return roleAuthV2Service.getApplicationModuleList(roleId, applicationId);
    }

    /**
     * Calls getApplicationModuleList exactly like the endpoint above; no distinction between
     * application and system modules is made in this class.
     */
    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationSystemModuleList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId) {
        return roleAuthV2Service.getApplicationModuleList(roleId, applicationId);
    }

    @Override
    public Boolean saveRoleModules(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> moduleIds) {
        return roleAuthV2Service.saveRoleModules(roleId, moduleIds);
    }

    /**
     * The only module save that also passes applicationId to the service; saveRoleModules and
     * saveRoleSystemModules send just the role id and the module ids.
     */
    @Override
    public Boolean saveApplicationRoleModules(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId, @Valid @RequestBody List<Long> moduleIds) {
        return roleAuthV2Service.saveApplicationRoleModules(roleId, applicationId, moduleIds);
    }

    /**
     * Same service call and arguments as saveRoleModules.
     */
    @Override
    public Boolean saveRoleSystemModules(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> moduleIds) {
        return roleAuthV2Service.saveRoleModules(roleId, moduleIds);
    }

    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationModuleFunctionList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId) {
        return roleAuthV2Service.getApplicationModuleFunctionList(roleId, applicationId);
    }

    /**
     * Same service call and arguments as getApplicationModuleFunctionList.
     */
    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationSystemModuleFunctionList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId) {
        return roleAuthV2Service.getApplicationModuleFunctionList(roleId, applicationId);
    }

    /**
     * Both function-save endpoints forward the role id and the permission id list to
     * saveRoleModuleFunctions unchanged.
     */
    @Override
    public Boolean saveRoleSystemModuleFunctions(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> permissionIds) {
        return roleAuthV2Service.saveRoleModuleFunctions(roleId, permissionIds);
    }

    @Override
    public Boolean saveRoleModuleFunctions(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> permissionIds) {
        return roleAuthV2Service.saveRoleModuleFunctions(roleId, permissionIds);
    }

    @Override
    public List<SimpleRoleDTO> getRoleList(@Valid @RequestBody RoleSearchDTO roleSearchDTO) {
        return roleAuthV2Service.getRoleList(roleSearchDTO);
    }

    /**
     * Unlike the open endpoint, the body here already carries lists of role ids and account ids,
     * and no context is bound before the save.
     */
    @Override
    public Boolean saveRolesAccounts(@Valid @RequestBody RolesAndAccountsDTO rolesAndAccountsDTO) {
        return roleAuthV2Service.saveRolesAccounts(rolesAndAccountsDTO);
    }

    /**
     * Takes no arguments, so the current user is resolved inside the service; the same holds for
     * getCurrentUserJoinOrganizations.
     */
    @Override
    public List<SimpleRoleDTO> getCurrentUserRoles() {
        return roleAuthV2Service.getCurrentUserRoles();
    }

    @Override
    public List<OrgAccountSimpleDTO> getCurrentUserJoinOrganizations() {
        return roleAuthV2Service.getCurrentUserJoinOrganizations();
    }
}
