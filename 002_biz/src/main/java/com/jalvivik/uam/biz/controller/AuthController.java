/*
 * Exposes the authorization HTTP endpoints under /auth by implementing AuthApi, with every method
 * handing its arguments straight to one of three injected services and returning that service's
 * result unchanged. Account, organization, role-grant and function queries and saves go to
 * AccountAuthService; the role-setting and candidate account pages go to
 * RoleAccountSettingService; the organization selection list for a role goes to RoleAuthService.
 * The controller keeps no state of its own beyond those service references, and no endpoint
 * depends on another having been called first. Request bodies marked @Valid are checked by bean
 * validation before the service is reached.
 */
package com.jalvivik.uam.biz.controller;

import com.jalvivik.uam.api.AuthApi;
import com.jalvivik.uam.biz.service.AccountAuthService;
import com.jalvivik.uam.biz.service.RoleAccountSettingService;
import com.jalvivik.uam.biz.service.RoleAuthService;
import com.jalvivik.uam.dto.AccountAuthRolesDTO;
import com.jalvivik.uam.dto.AccountDetailDTO;
import com.jalvivik.uam.dto.AccountSimpleDTO;
import com.jalvivik.uam.dto.AuthModuleDTO;
import com.jalvivik.uam.dto.AuthOrgDTO;
import com.jalvivik.uam.dto.AuthPermissionDTO;
import com.jalvivik.uam.dto.ModuleAndPermissionDTO;
import com.jalvivik.uam.dto.OrgSelectDTO;
import com.jalvivik.uam.dto.PermissionOrgDTO;
import com.jalvivik.uam.dto.RoleAccountShowDTO;
import com.jalvivik.uam.dto.input.AccountFunctionsDTO;
import com.jalvivik.uam.dto.input.AccountMultiRolesDTO;
import com.jalvivik.uam.dto.input.AccountRoleDTO;
import com.jalvivik.uam.dto.input.ModuleAndPermissionQueryDTO;
import com.jalvivik.uam.dto.input.OrgMemberQueryDTO;
import com.jalvivik.uam.dto.input.PermissionOrgMemberQueryDTO;
import com.jalvivik.uam.dto.input.RoleAccountsDTO;
import com.jalvivik.uam.dto.input.RoleCandidatePageQueryDTO;
import com.jalvivik.uam.dto.input.RoleFunctionsDTO;
import com.jalvivik.uam.dto.input.RoleOrgsDTO;
import com.jalvivik.uam.dto.input.RoleSettingPageQueryDTO;
import com.jalvivik.uim.dto.account.request.AccountQueryRequestDTO;
import com.jalvivik.uim.dto.account.request.AccountRegisterDTO;
import com.jalvivik.uim.entity.Account;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统名称：应用系统权限
 * 类名称：AuthController 授权相关接口
 */
@RestController("uamAuthController")
@RequestMapping("/auth")
public class AuthController implements AuthApi {

    /**
     * Backs every endpoint from getOrgAccounts through getOrgsAccountsPage, so a change to this
     * service's method signatures touches most of this class.
     */
    @Autowired
    private AccountAuthService accountAuthService;

    /**
     * Used only by the three role-setting and candidate page endpoints near the end.
     */
    @Autowired
    private RoleAccountSettingService roleAccountSettingService;

    /**
     * Used only by getPermissionOrgsWithAuthed.
     */
    @Autowired
    private RoleAuthService roleAuthService;

    @Override
    public IPage<AccountSimpleDTO> getOrgAccounts(@Valid @RequestBody OrgMemberQueryDTO query) {
        return accountAuthService.getOrgAccounts(query);
    }

    /**
     * Takes the same OrgMemberQueryDTO as getOrgAccounts but calls a different service method, so
     * the two endpoints can return different pages for an identical body; the difference lives in
     * AccountAuthService.
     */
    @Override
    public IPage<AccountSimpleDTO> getAccountPageByOrg(@Valid @RequestBody OrgMemberQueryDTO query) {
        return accountAuthService.getAccountPageByOrg(query);
    }

    @Override
    public IPage<AccountSimpleDTO> getPermissionOrgAccounts(@Valid @RequestBody PermissionOrgMemberQueryDTO query) {
        return accountAuthService.getPermissionOrgAccounts(query);
    }

    /**
     * Takes no input at all, so whatever scopes this list is resolved inside the service rather
     * than from the request.
     */
    @Override
    public List<AccountSimpleDTO> getPermissionOrgAccountsList() {
        return accountAuthService.getPermissionOrgAccountsList();
    }

    /**
     * Also takes no input, but returns the fuller AccountDetailDTO rather than AccountSimpleDTO.
     */
    @Override
    public List<AccountDetailDTO> getAllPermissionOrgAccountsList() {
        return accountAuthService.getAllPermissionOrgAccountsList();
    }

    @Override
    public List<AuthOrgDTO> getAuthOrgs(@RequestParam("roleId") Long roleId) {
        return accountAuthService.getAuthOrgs(roleId);
    }

    /**
     * The service's Boolean is passed back as is; the same holds for every save and delete
     * endpoint below.
     */
    @Override
    public Boolean saveRoleAccounts(@Valid @RequestBody RoleAccountsDTO roleAccounts) {
        return accountAuthService.saveRoleAccounts(roleAccounts);
    }

    @Override
    public Boolean saveRoleOrgs(@Valid @RequestBody RoleOrgsDTO roleOrgs) {
        return accountAuthService.saveRoleOrgs(roleOrgs);
    }

    @Override
    public Boolean saveAccountRole(@Valid @RequestBody AccountRoleDTO accountRole) {
        return accountAuthService.saveAccountRole(accountRole);
    }

    @Override
    public Boolean saveAccountMultiRoles(@Valid @RequestBody AccountMultiRolesDTO accountMultiRoles) {
        return accountAuthService.saveAccountMultiRoles(accountMultiRoles);
    }

    @Override
    public Boolean saveAccountFunctions(@Valid @RequestBody AccountFunctionsDTO accountFunctions) {
        return accountAuthService.saveAccountFunctions(accountFunctions);
    }

    /**
     * The delete endpoint maps to the service's removeAccountAuth, passing the id list exactly as
     * received in the body.
     */
    @Override
    public Boolean deleteAccountAuth(@Valid @RequestBody List<Long> ids) {
        return accountAuthService.removeAccountAuth(ids);
    }

    @Override
    public Boolean deleteRoleAuth(@Valid @RequestBody List<Long> ids) {
        return accountAuthService.removeRoleAuth(ids);
    }

    /**
     * The result is a map keyed by String, each key holding a list of ModuleAndPermissionDTO for
     * the given account within one application code.
     */
    @Override
    public Map<String, List<ModuleAndPermissionDTO>> getAccountGroupFunctions(@RequestParam("accountId") Long accountId,
                                                                              @RequestParam("applicationCode") String applicationCode) {
        return accountAuthService.getAccountGroupFunctions(accountId, applicationCode);
    }

    /**
     * Same account and application inputs as getAccountGroupFunctions, but the map returned is
     * keyed by Integer and holds plain Long ids per key.
     */
    @Override
    public Map<Integer, List<Long>> getAccountGroupAuhedFunctions(@RequestParam("accountId") Long accountId,
                                                                  @RequestParam("applicationCode") String applicationCode) {
        return accountAuthService.getAccountGroupAuhedFunctions(accountId, applicationCode);
    }

    @Override
    public List<AccountAuthRolesDTO> getAccountAllRoles(@RequestParam("accountId") Long accountId, @RequestParam("applicationCode") String applicationCode) {
        return accountAuthService.getAccountAllRoles(accountId, applicationCode);
    }

    @Override
    public List<ModuleAndPermissionDTO> getModuleAndPermissionTree(ModuleAndPermissionQueryDTO query) {
        return accountAuthService.getModuleAndPermissionTree(query);
    }

    @Override
    public Boolean saveRoleFunctions(@Valid @RequestBody RoleFunctionsDTO roleFunctions) {
        return accountAuthService.saveRoleFunctions(roleFunctions);
    }

    @Override
    public List<PermissionOrgDTO> getAllPermissionOrgs() {
        return accountAuthService.getAllPermissionOrgs();
    }

    @Override
    public List<Long> getAuthOrgIds() {
        return accountAuthService.getAuthOrgIds();
    }

    /**
     * The states arrive as a JSON array of integers in the body and are handed to the service
     * unchanged.
     */
    @Override
    public List<PermissionOrgDTO> getAllPermissionOrgsWithState(@Valid @RequestBody List<Integer> states) {
        return accountAuthService.getAllPermissionOrgsWithState(states);
    }

    @Override
    public List<AuthPermissionDTO> getAuthPermissions(@RequestParam("applicationCode") String applicationCode) {
        return accountAuthService.getAuthPermissions(applicationCode);
    }

    @Override
    public List<AuthModuleDTO> getAuthModulesAndMenus(@RequestParam("applicationCode") String applicationCode) {
        return accountAuthService.getAuthModulesAndMenus(applicationCode);
    }

    /**
     * Registration and organization initialization happen in one service call, and the Long it
     * produces is returned to the caller as is.
     */
    @Override
    public Long registerToCurrentSystemAndInitOrgInfo(@Valid @RequestBody AccountRegisterDTO registerDTO) {
        return accountAuthService.doRegisterToCurrentSystemAndInitOrgInfo(registerDTO);
    }

    /**
     * Returns the concrete MyBatis-Plus Page of Account entities rather than an IPage of DTOs like
     * the other paged endpoints, so callers see entity fields directly.
     */
    @Override
    public Page<Account> getOrgsAccountsPage(@Valid @RequestBody AccountQueryRequestDTO query) {
        return accountAuthService.getOrgsAccountsPage(query);
    }

    @Override
    public IPage<RoleAccountShowDTO> getRoleSettingAccounts(@Valid @RequestBody RoleSettingPageQueryDTO query) {
        return roleAccountSettingService.getRoleSettingAccounts(query);
    }

    /**
     * Takes the same RoleSettingPageQueryDTO as getRoleSettingAccounts, whereas
     * getRoleCandidateAccounts below takes RoleCandidatePageQueryDTO; both candidate endpoints
     * stay routed to the same service.
     */
    @Override
    public IPage<RoleAccountShowDTO> getRoleCandidateAccountsV2(@Valid @RequestBody RoleSettingPageQueryDTO query) {
        return roleAccountSettingService.getRoleCandidateAccountsV2(query);
    }

    @Override
    public IPage<RoleAccountShowDTO> getRoleCandidateAccounts(@Valid @RequestBody RoleCandidatePageQueryDTO query) {
        return roleAccountSettingService.getRoleCandidateAccounts(query);
    }

    /**
     * The only endpoint served by RoleAuthService, taking the role id as a request parameter
     * rather than a body.
     */
    @Override
    public List<OrgSelectDTO> getPermissionOrgsWithAuthed(@RequestParam("roleId") Long roleId) {
        return roleAuthService.getPermissionOrgsWithAuthed(roleId);
    }
}
