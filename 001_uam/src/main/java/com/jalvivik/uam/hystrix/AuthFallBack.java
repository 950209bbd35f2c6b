/*
 * Answers every AuthApi call with a fixed result and never reads its arguments or calls any other
 * service: page queries give null, list and map queries give a new empty collection, save and
 * delete calls give false, and registration gives 0. The class has no fields, so calls share no
 * state and their order does not matter. Callers must handle a null page separately from an empty
 * collection, because only the collection methods return something that can be iterated.
 */
package com.jalvivik.uam.hystrix;

import com.jalvivik.uam.api.AuthApi;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring registers this as a bean. A single instance can serve all callers because it holds
 * nothing between calls.
 */
@Component
public class AuthFallBack implements AuthApi {
    /**
     * Returns null rather than an empty page, so code that reads the records or total of the
     * result must check for null first. The same holds for every other IPage or Page method in
     * this class.
     */
    @Override
    public IPage<RoleAccountShowDTO> getRoleSettingAccounts(@Valid @RequestBody RoleSettingPageQueryDTO pageQueryDTO) {
        return null;
    }

    @Override
    public IPage<RoleAccountShowDTO> getRoleCandidateAccountsV2(@Valid @RequestBody RoleSettingPageQueryDTO roleSettingPageQueryDTO) {
        return null;
    }

    @Override
    public IPage<RoleAccountShowDTO> getRoleCandidateAccounts(@Valid @RequestBody RoleCandidatePageQueryDTO pageQueryDTO) {
        return null;
    }

    @Override
    public IPage<AccountSimpleDTO> getOrgAccounts(@Valid @RequestBody OrgMemberQueryDTO pageQueryDTO) {
        return null;
    }

    @Override
    public IPage<AccountSimpleDTO> getAccountPageByOrg(@Valid @RequestBody OrgMemberQueryDTO pageQueryDTO) {
        return null;
    }

    @Override
    public List<AuthOrgDTO> getAuthOrgs(@RequestParam("roleId") Long roleId) {
        // Each call builds a fresh zero-capacity ArrayList, so the caller gets a mutable list of
        // its own, and adding to it does not affect later calls.
        return new ArrayList<>(0);
    }

    /**
     * The boxed false reports that nothing was saved. The request body is not read here.
     */
    @Override
    public Boolean saveRoleAccounts(@Valid @RequestBody RoleAccountsDTO roleAccountsDTO) {
        return false;
    }

    @Override
    public Boolean saveRoleOrgs(@Valid @RequestBody RoleOrgsDTO roleOrgs) {
        return false;
    }

    @Override
    public Boolean saveAccountRole(@Valid @RequestBody AccountRoleDTO roleAccountDTO) {
        return false;
    }

    @Override
    public Boolean saveAccountMultiRoles(@Valid @RequestBody AccountMultiRolesDTO multiRolesDTO) {
        return false;
    }

    @Override
    public Boolean saveAccountFunctions(@Valid @RequestBody AccountFunctionsDTO functionsDTO) {
        return false;
    }

    /**
     * Both delete methods return false whatever id list arrives, including an empty or null one. A
     * caller therefore cannot tell "nothing to delete" from "not deleted".
     */
    @Override
    public Boolean deleteAccountAuth(@Valid @RequestBody List<Long> accountRoleIds) {
        return false;
    }

    @Override
    public Boolean deleteRoleAuth(@Valid @RequestBody List<Long> accountRoleIds) {
        return false;
    }

    @Override
    public Map<String, List<ModuleAndPermissionDTO>> getAccountGroupFunctions(@RequestParam("accountId") Long accountId, @RequestParam("applicationCode") String applicationCode) {
        // The map is an empty HashMap with initial capacity 0, so looking up any group key yields
        // null, not an empty list.
        return new HashMap<>(0);
    }

    @Override
    public Map<Integer, List<Long>> getAccountGroupAuhedFunctions(@RequestParam("accountId") Long accountId, @RequestParam("applicationCode") String applicationCode) {
        return new HashMap<>(0);
    }

    @Override
    public List<AccountAuthRolesDTO> getAccountAllRoles(@RequestParam("accountId") Long accountId, @RequestParam("applicationCode") String applicationCode) {
        return new ArrayList<>(0);
    }

    /**
     * Unlike its neighbours, this parameter carries no binding annotations. The argument is
     * ignored either way.
     */
    @Override
    public List<ModuleAndPermissionDTO> getModuleAndPermissionTree(ModuleAndPermissionQueryDTO queryDTO) {
        return new ArrayList<>(0);
    }

    @Override
    public Boolean saveRoleFunctions(@Valid @RequestBody RoleFunctionsDTO functionsDTO) {
        return false;
    }

    @Override
    public List<PermissionOrgDTO> getAllPermissionOrgs() {
        return new ArrayList<>(0);
    }

    @Override
    public List<Long> getAuthOrgIds() {
        return new ArrayList<>(0);
    }

    @Override
    public List<PermissionOrgDTO> getAllPermissionOrgsWithState(@Valid @RequestBody List<Integer> states) {
        return new ArrayList<>(0);
    }

    @Override
    public IPage<AccountSimpleDTO> getPermissionOrgAccounts(@Valid @RequestBody PermissionOrgMemberQueryDTO pageQueryDTO) {
        return null;
    }

    @Override
    public List<AccountSimpleDTO> getPermissionOrgAccountsList() {
        return new ArrayList<>(0);
    }

    @Override
    public List<AccountDetailDTO> getAllPermissionOrgAccountsList() {
        return new ArrayList<>(0);
    }

    @Override
    public List<AuthPermissionDTO> getAuthPermissions(@RequestParam("applicationCode") String applicationCode) {
        return new ArrayList<>(0);
    }

    @Override
    public List<AuthModuleDTO> getAuthModulesAndMenus(@RequestParam("applicationCode") String applicationCode) {
        return new ArrayList<>(0);
    }

    @Override
    public Long registerToCurrentSystemAndInitOrgInfo(@Valid @RequestBody AccountRegisterDTO registerDTO) {
        // Returns 0L for any registration request. It is the only numeric constant among these
        // answers, so callers must test for it explicitly before using it as an id.
        return 0L;
    }

    @Override
    public Page<Account> getOrgsAccountsPage(@Valid @RequestBody AccountQueryRequestDTO requestDTO) {
        // The concrete Page type also gets null, not a new Page with no records.
        return null;
    }

    @Override
    public List<OrgSelectDTO> getPermissionOrgsWithAuthed(@RequestParam("roleId") Long roleId) {
        // The roleId is not checked, so a null id gives the same empty list.
        return new ArrayList<>(0);
    }

}
