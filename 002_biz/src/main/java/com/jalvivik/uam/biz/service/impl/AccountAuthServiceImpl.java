/*
 * Spring service that manages account authorizations, which are rows tying an account to a role
 * (ROLE type) or to a directly granted permission (FUNCTION type) through a business type and a
 * business id. It also answers account and org queries limited to the caller's scope. Writes go
 * through the inherited batch save and remove-by-ids methods, and a replace operation deletes an
 * account's existing rows of one type before it inserts the new set. Scope-limited reads first
 * work out the current account's permission orgs: the org ids granted to its roles, or all orgs
 * when rank auth is off, expanded through baseService.getAllRecursiveOrgs. They then use those
 * orgs to narrow member and account lists. The current account, tenant and system ids come from
 * RequestContextHolder, so several methods only work inside a request that has that context set.
 */
package com.jalvivik.uam.biz.service.impl;

import com.jalvivik.amc.api.ModuleApi;
import com.jalvivik.amc.api.PermissionApi;
import com.jalvivik.amc.api.RoleApi;
import com.jalvivik.amc.entity.Application;
import com.jalvivik.amc.entity.Module;
import com.jalvivik.amc.entity.Permission;
import com.jalvivik.amc.entity.Role;
import com.jalvivik.amc.enums.DataStatus;
import com.jalvivik.amc.enums.RoleType;
import com.jalvivik.mscore.base.entity.AbstractBaseEntity;
import com.jalvivik.mscore.base.entity.BaseEntity;
import com.jalvivik.mscore.base.service.impl.JalvivikBaseServiceImpl;
import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.mscore.exception.BizException;
import com.jalvivik.mscore.util.AssertUtil;
import com.jalvivik.uam.biz.mapper.AccountAuthMapper;
import com.jalvivik.uam.biz.service.AccountAuthService;
import com.jalvivik.uam.biz.service.OrganizationAppService;
import com.jalvivik.uam.biz.service.RoleAuthService;
import com.jalvivik.uam.dto.AccountAuthRolesDTO;
import com.jalvivik.uam.dto.AccountDetailDTO;
import com.jalvivik.uam.dto.AccountSimpleDTO;
import com.jalvivik.uam.dto.AuthModuleDTO;
import com.jalvivik.uam.dto.AuthOrgDTO;
import com.jalvivik.uam.dto.AuthPermissionDTO;
import com.jalvivik.uam.dto.ModuleAndPermissionDTO;
import com.jalvivik.uam.dto.OrgAccountSimpleDTO;
import com.jalvivik.uam.dto.OrganizationAppShowDTO;
import com.jalvivik.uam.dto.PermissionOrgDTO;
import com.jalvivik.uam.dto.SimpleRoleDTO;
import com.jalvivik.uam.dto.input.AccountFunctionsDTO;
import com.jalvivik.uam.dto.input.AccountMultiRolesDTO;
import com.jalvivik.uam.dto.input.AccountRoleDTO;
import com.jalvivik.uam.dto.input.ModuleAndPermissionQueryDTO;
import com.jalvivik.uam.dto.input.OrgMemberQueryDTO;
import com.jalvivik.uam.dto.input.PermissionOrgMemberQueryDTO;
import com.jalvivik.uam.dto.input.RoleAccountsDTO;
import com.jalvivik.uam.dto.input.RoleFunctionsDTO;
import com.jalvivik.uam.dto.input.RoleOrgsDTO;
import com.jalvivik.uam.entity.AccountAuth;
import com.jalvivik.uam.entity.RoleAuth;
import com.jalvivik.uam.enums.AccountAuthBizType;
import com.jalvivik.uam.enums.RoleAuthBizType;
import com.jalvivik.uim.api.AccountApi;
import com.jalvivik.uim.api.OrganizationMemberApi;
import com.jalvivik.uim.dto.account.request.AccountOrgLimitedQueryDTO;
import com.jalvivik.uim.dto.account.request.AccountQueryRequestDTO;
import com.jalvivik.uim.dto.account.request.AccountRegisterDTO;
import com.jalvivik.uim.entity.Account;
import com.jalvivik.uim.entity.OrganizationMember;
import com.jalvivik.uim.entity.Person;
import com.jalvivik.uom.api.OrgMemberApi;
import com.jalvivik.uom.dto.org.response.MemberOrgDTO;
import com.jalvivik.uom.dto.org.response.OrgDTO;
import com.jalvivik.uom.entity.Org;
import com.jalvivik.uom.entity.OrgMember;
import com.jalvivik.uom.enums.OrgType;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 账号授权
 **/
@Service
public class AccountAuthServiceImpl extends JalvivikBaseServiceImpl<AccountAuthMapper, AccountAuth> implements AccountAuthService {

    private static final Logger log = LoggerFactory.getLogger(AccountAuthServiceImpl.class);

    /**
     * Helper used here for org, member, account, role, permission and application lookups and for
     * role validation.
     */
    @Autowired
    private BaseService baseService;

    /**
     * Source of RoleAuth rows, such as ORG-type grants of a role, which decide the caller's
     * permission org scope.
     */
    @Autowired
    private RoleAuthService roleAuthService;

    @Autowired
    private PermissionApi permissionApi;

    @Autowired
    private ModuleApi moduleApi;

    @Autowired
    private AccountApi accountApi;

    @Autowired
    private OrganizationMemberApi organizationMemberApi;

    @Autowired
    private OrgMemberApi orgMemberApi;

    @Autowired
    private RoleApi roleApi;

    /**
     * Provides the tenant's app subscriptions that checkOrganizationOpenApp tests for an open,
     * current window.
     */
    @Autowired
    private OrganizationAppService organizationAppService;

    /**
     * Lists accounts in the chosen org, and in its children when includeChildren asks for it, that
     * do not yet hold the query's role and that also fall inside the current account's permission
     * org scope. Example: org members {1,2,3,4}, role holders {2} and scope members {1,2,3} leave
     * {1,3} to page. A null or non-positive role id excludes nobody, because getAuthAccountIds
     * then returns an empty list.
     */
    @Override
    public IPage<AccountSimpleDTO> getOrgAccounts(OrgMemberQueryDTO query) {
        Long roleId = query.getRoleId();
        List<Long> authedAccounts = this.getAuthAccountIds(roleId);
        // 机构ID
        Long orgId = query.getOrgId();
        // 机构及下级机构的人员
        List<Long> queryMemberIds = baseService.getAllOrgMemberIds(orgId, query.getIncludeChildren());
        // 排除已经授权的人员
        queryMemberIds.removeAll(authedAccounts);

        // 添加的权限范围
        List<Long> permissionOrgIds = this.getAllPermissionOrgIds();
        List<Long> allOrgMemberIds = baseService.getAllOrgMemberIds(permissionOrgIds);
        // retainAll keeps only members also found among the scope's member ids; like removeAll
        // above, it changes the list in place, so that list must be modifiable.
        queryMemberIds.retainAll(allOrgMemberIds);

        // Goes through getSimpleAccounts, so the page holds one row per account-org membership,
        // not one per account.
        return this.getAccountSimplePage(queryMemberIds, query.getPageNumber(), query.getPageSize(), query.getKeyword(), RequestContextHolder.getSystemId());
    }

    /**
     * Uses the same role exclusion as getOrgAccounts but skips the permission-scope intersection,
     * and it builds one row per account with the org names joined.
     */
    @Override
    public IPage<AccountSimpleDTO> getAccountPageByOrg(OrgMemberQueryDTO query) {
        List<Long> authedAccounts = this.getAuthAccountIds(query.getRoleId());
        List<Long> queryMemberIds = baseService.getAllOrgMemberIds(query.getOrgId(), query.getIncludeChildren());
        queryMemberIds.removeAll(authedAccounts);
        int pageNumber = query.getPageNumber();
        int pageSize = query.getPageSize();
        // An empty member list short-circuits to an empty page with total 0, so no account query
        // runs with an empty id list.
        if (CollectionUtils.isEmpty(queryMemberIds)) {
            return new Page(pageNumber, pageSize, 0L);
        }
        IPage<Account> accountsPage = baseService.getAccountsPage(queryMemberIds, query.getKeyword(), pageNumber, pageSize);
        List<AccountSimpleDTO> simples = this.getSimpleAccountsWithOrgNames(accountsPage.getRecords(), RequestContextHolder.getSystemId());
        return this.showSimplePage(accountsPage, simples);
    }

    /**
     * Shared paging path for the scope-limited queries. Empty ids give an empty page, and
     * otherwise the account page is converted into per-membership rows.
     */
    private IPage<AccountSimpleDTO> getAccountSimplePage(List<Long> queryMemberIds, int pageNumber, int pageSize, String keyword, Long systemId) {
        if (CollectionUtils.isEmpty(queryMemberIds)) {
            return new Page(pageNumber, pageSize, 0L);
        }
        IPage<Account> accountsPage = baseService.getAccountsPage(queryMemberIds, keyword, pageNumber, pageSize);
        List<AccountSimpleDTO> simples = this.getSimpleAccounts(accountsPage.getRecords());
        return this.showSimplePage(accountsPage, simples);
    }

    /**
     * Pages every account that is a member of an enabled org in the current account's permission
     * scope. No role exclusion is applied here, and an empty scope returns an empty page before
     * any member lookup.
     */
    @Override
    public IPage<AccountSimpleDTO> getPermissionOrgAccounts(PermissionOrgMemberQueryDTO query) {
        // 添加的权限范围
        List<Long> permissionOrgIds = this.getAllPermissionOrgIds(Collections.singletonList(DataStatus.ENABLE.getCode()));
        if (CollectionUtils.isEmpty(permissionOrgIds)) {
            return new Page(query.getPageNumber(), query.getPageSize(), 0L);
        }
        List<Long> queryMemberIds = baseService.getAllOrgMemberIds(permissionOrgIds);
        return this.getAccountSimplePage(queryMemberIds, query.getPageNumber(), query.getPageSize(), query.getKeyword(), null);
    }

    /**
     * Copies current, pages, size and total from the account page onto a new page that carries the
     * converted records. These paging numbers therefore describe accounts, not the converted rows.
     */
    private IPage<AccountSimpleDTO> showSimplePage(IPage<Account> page, List<AccountSimpleDTO> simples) {
        IPage<AccountSimpleDTO> result = new Page();
        result.setRecords(simples);
        result.setCurrent(page.getCurrent());
        result.setPages(page.getPages());
        result.setSize(page.getSize());
        result.setTotal(page.getTotal());
        return result;
    }

    /**
     * Builds one summary row per account. Org names are joined with commas, the org id shown is
     * the first org in the account's list or 0 when it has none, and roles come from
     * getAccountsRolesMap. Example: an account in orgs A (id 5) and B (id 8) gets orgName "A,B"
     * and orgId 5.
     */
    private List<AccountSimpleDTO> getSimpleAccountsWithOrgNames(List<Account> records, Long systemId) {
        if (CollectionUtils.isEmpty(records)) {
            return new ArrayList<>(0);
        }
        // 账号IDs
        List<Long> accountIds = records.stream().map(BaseEntity::getId).collect(Collectors.toList());
        // Roles and org memberships are fetched once for the whole page instead of once per
        // account.
        Map<Long, List<Role>> accountsRolesMap = this.getAccountsRolesMap(accountIds);
        Map<Long, List<MemberOrgDTO>> orgMap = baseService.getAccountOrgMap(accountIds);
        List<AccountSimpleDTO> data = new ArrayList<>(accountIds.size());
        for (Account record : records) {
            Long accountId = record.getId();
            List<MemberOrgDTO> memberOrg = orgMap.getOrDefault(accountId, new ArrayList<>(0));
            String orgNames = memberOrg.stream().map(Org::getName).collect(Collectors.joining(","));
            Optional<MemberOrgDTO> first = memberOrg.stream().findFirst();
            // 0 stands for an account with no org membership.
            Long showOrgId = 0L;
            if (first.isPresent()) {
                showOrgId = first.get().getId();
            }

            // Null entries stand for role ids that getRolesMap did not resolve, and they are
            // dropped before conversion.
            List<SimpleRoleDTO> roles = accountsRolesMap.getOrDefault(accountId, new ArrayList<>(0))
                    .stream().filter(Objects::nonNull).map(baseService::toSimpleRoleDTO).collect(Collectors.toList());

            AccountSimpleDTO simple = new AccountSimpleDTO();
            simple.setId(accountId);
            simple.setAccountId(accountId);
            simple.setCnName(record.getCnName());
            simple.setLoginName(record.getLoginName());
            simple.setOrgId(showOrgId);
            simple.setOrgName(orgNames);
            simple.setNickName(record.getNickName());
            simple.setPhone(record.getPhone());
            simple.setLogo(record.getLogo());
            simple.setRoles(roles);
            data.add(simple);
        }
        return data;
    }

    /**
     * Unlike getSimpleAccountsWithOrgNames, emits one row per account-org membership, with the row
     * id set to the membership relation id and the org fields taken from that membership. Accounts
     * with no org produce no row. Example: an account in two orgs yields two rows that share the
     * same roles list.
     */
    private List<AccountSimpleDTO> getSimpleAccounts(List<Account> records) {
        if (CollectionUtils.isEmpty(records)) {
            return new ArrayList<>(0);
        }
        // 账号IDs
        List<Long> accountIds = records.stream().map(BaseEntity::getId).collect(Collectors.toList());
        Map<Long, List<Role>> accountsRolesMap = this.getAccountsRolesMap(accountIds);
        Map<Long, List<MemberOrgDTO>> orgMap = baseService.getAccountOrgMap(accountIds);

        List<AccountSimpleDTO> data = new ArrayList<>(accountIds.size());
        for (Account record : records) {
            Long accountId = record.getId();
            List<SimpleRoleDTO> roles = accountsRolesMap.getOrDefault(accountId, new ArrayList<>(0))
                    .stream().filter(Objects::nonNull).map(baseService::toSimpleRoleDTO).collect(Collectors.toList());
            List<MemberOrgDTO> memberOrg = orgMap.get(accountId);
            if (!CollectionUtils.isEmpty(memberOrg)) {
                for (MemberOrgDTO memberOrgDTO : memberOrg) {
                    AccountSimpleDTO simple = new AccountSimpleDTO();
                    simple.setId(memberOrgDTO.getMemberOrgRelationId());
                    simple.setAccountId(memberOrgDTO.getAccountId());
                    simple.setCnName(record.getCnName());
                    simple.setLoginName(record.getLoginName());
                    simple.setOrgId(memberOrgDTO.getId());
                    simple.setOrgName(memberOrgDTO.getName());
                    simple.setNickName(record.getNickName());
                    simple.setPhone(record.getPhone());
                    simple.setLogo(record.getLogo());
                    simple.setRoles(roles);
                    data.add(simple);
                }
            }
        }

        return data;
    }

    /**
     * Groups each account's ROLE rows into Role objects and resolves all role ids in a single
     * lookup. A role id missing from rolesMap becomes a null entry: account 7 with role rows 3 and
     * 9, where only 3 resolves, maps to [role 3, null]. Accounts with no role rows are absent from
     * the map.
     */
    private Map<Long, List<Role>> getAccountsRolesMap(List<Long> accountIds) {
        if (CollectionUtils.isEmpty(accountIds)) {
            return new HashMap<>(0);
        }
        List<AccountAuth> accountsRoles = this.getAccountsRoles(accountIds, AccountAuthBizType.ROLE.getCode());
        // Duplicate role ids are folded so each role is looked up once.
        List<Long> roleIds = accountsRoles.stream().map(AccountAuth::getBizId).distinct().collect(Collectors.toList());
        Map<Long, Role> rolesMap = baseService.getRolesMap(roleIds);
        return accountsRoles.stream().collect(Collectors.groupingBy(AccountAuth::getAccountId,
                Collectors.mapping(x -> rolesMap.get(x.getBizId()), Collectors.toList())));
    }


    /**
     * 获取角色授权的账号IDs
     */
    @Override
    public List<Long> getAuthAccountIds(Long roleId) {
        // A null or non-positive role id means there is no role to match, so callers exclude
        // nobody.
        if (roleId == null || roleId <= 0) {
            return new ArrayList<>(0);
        }
        QueryWrapper<AccountAuth> wrapper = new QueryWrapper();
        // 类型角色
        wrapper.eq("biz_type", AccountAuthBizType.ROLE.getCode());
        // 角色ID
        wrapper.eq("biz_id", roleId);
        // 账号ID
        wrapper.select("account_id");
        // Only the account_id column is selected, so the other fields of these rows are unset;
        // distinct then folds repeated grant rows of the same account.
        List<AccountAuth> accountAuths = baseMapper.selectList(wrapper);
        return accountAuths.stream().map(AccountAuth::getAccountId).distinct().collect(Collectors.toList());
    }

    /**
     * Lists the ORG grants of a role. Each entry keeps the RoleAuth row id as its id, and an org
     * missing from orgsMap still yields an entry with only id and orgId set.
     */
    @Override
    public List<AuthOrgDTO> getAuthOrgs(Long roleId) {
        // 类型为机构的角色授权
        List<RoleAuth> roleAuths = roleAuthService.getRoleAuths(roleId, RoleAuthBizType.ORG);
        List<Long> orgIds = roleAuths.stream().map(RoleAuth::getBizId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(orgIds)) {
            return new ArrayList<>(0);
        }
        Map<Long, Org> orgsMap = baseService.getOrgsMap(orgIds);
        List<AuthOrgDTO> data = new ArrayList<>(roleAuths.size());
        for (RoleAuth roleAuth : roleAuths) {
            AuthOrgDTO authOrg = new AuthOrgDTO();
            authOrg.setId(roleAuth.getId());
            Long orgId = roleAuth.getBizId();
            authOrg.setOrgId(orgId);
            Org org = orgsMap.get(orgId);
            if (org != null) {
                authOrg.setName(org.getName());
                authOrg.setNickName(org.getNickName());
                authOrg.setCode(org.getCode());
            }
            data.add(authOrg);
        }
        return data;
    }

    /**
     * Validates the role through checkRoleId, then inserts one ROLE row per account id. Neither
     * existing grants nor repeated ids in the input are checked here, so every id given gets its
     * own new row.
     */
    @Override
    public Boolean saveRoleAccounts(RoleAccountsDTO roleAccounts) {
        Long roleId = roleAccounts.getRoleId();
        baseService.checkRoleId(roleId);
        List<Long> accountIds = roleAccounts.getAccountIds();
        // An empty or null account list is a no-op reported as success.
        if (CollectionUtils.isEmpty(accountIds)) {
            return true;
        }

        List<AccountAuth> data = new ArrayList<>(accountIds.size());
        for (Long accountId : accountIds) {
            AccountAuth accountAuth = this.getNewAccountAuth(roleId, accountId, AccountAuthBizType.ROLE.getCode());
            data.add(accountAuth);
        }

        return this.saveBatch(data);
    }


    /**
     * Builds an unsaved authorization row with no id set. bizId holds a role id for ROLE rows and
     * a permission id for FUNCTION rows, as the callers below pass them.
     */
    private AccountAuth getNewAccountAuth(Long bizId, Long accountId, int bizType) {
        AccountAuth accountAuth = new AccountAuth();
        accountAuth.setAccountId(accountId);
        accountAuth.setBizId(bizId);
        accountAuth.setBizType(bizType);
        return accountAuth;
    }

    /**
     * Hands the role's org ids to roleAuthService as ORG-type role authorizations; unlike
     * saveRoleAccounts, no checkRoleId call is made here.
     */
    @Override
    public Boolean saveRoleOrgs(RoleOrgsDTO roleOrgs) {
        Long roleId = roleOrgs.getRoleId();
        List<Long> newBizIds = roleOrgs.getOrgIds();
        return roleAuthService.saveRoleNewAuth(roleId, newBizIds, RoleAuthBizType.ORG);
    }

    /**
     * Leaves the account with exactly one role: all its ROLE rows are removed first, and the new
     * row is saved only if that removal reported success. Removing an empty id list reports true,
     * so an account with no earlier role still gets the new one.
     */
    @Override
    public Boolean saveAccountRole(AccountRoleDTO accountRole) {
        Long accountId = accountRole.getAccountId();
        boolean success = this.removeAccountRole(accountId);
        if (success) {
            AccountAuth accountAuth = this.getNewAccountAuth(accountRole.getRoleId(), accountId, AccountAuthBizType.ROLE.getCode());
            success = this.save(accountAuth);
        }
        return success;
    }

    /**
     * Deletes every ROLE row of the account by first collecting their row ids.
     */
    private boolean removeAccountRole(Long accountId) {
        List<Long> ids = this.getAccountAuthIds(accountId, AccountAuthBizType.ROLE);
        return this.removeAccountAuth(ids);
    }

    /**
     * 获取账号指定类型的授权
     */
    List<AccountAuth> getAccountAuths(Long accountId, int bizType) {
        QueryWrapper<AccountAuth> wrapper = new QueryWrapper();
        wrapper.eq("account_id", accountId);
        wrapper.eq("biz_type", bizType);
        return baseMapper.selectList(wrapper);
    }

    /**
     * Returns rows of whatever bizType is passed, not only roles. An empty or null account list
     * returns empty without querying, which keeps an empty IN clause out of the SQL.
     */
    private List<AccountAuth> getAccountsRoles(List<Long> accountIds, int bizType) {
        if (CollectionUtils.isEmpty(accountIds)) {
            return new ArrayList<>(0);
        }
        QueryWrapper<AccountAuth> wrapper = new QueryWrapper();
        wrapper.in("account_id", accountIds);
        wrapper.eq("biz_type", bizType);
        return baseMapper.selectList(wrapper);
    }

    @Override
    public Boolean saveAccountMultiRoles(AccountMultiRolesDTO accountMultiRoles) {
        Long accountId = accountMultiRoles.getAccountId();
        List<Long> newRoleIds = accountMultiRoles.getRoleIds();
        return this.saveAccountNewAuth(accountId, newRoleIds, AccountAuthBizType.ROLE);
    }

    /**
     * Replaces the account's rows of one type: the old row ids are collected and removed, then one
     * row per new biz id is batch-saved. newBizIds must be non-null because size() is called on
     * it, and an empty list just clears that type. Example: roles {1,2} replaced by [2,3] deletes
     * both old rows and inserts rows for 2 and 3.
     */
    private Boolean saveAccountNewAuth(Long accountId, List<Long> newBizIds, AccountAuthBizType bizType) {
        // 先删除原有的
        List<Long> oldIds = this.getAccountAuthIds(accountId, bizType);
        this.removeAccountAuth(oldIds);
        if (newBizIds.size() > 0) {
            // 然后保存新的
            List<AccountAuth> newAccountAuth = newBizIds.stream()
                    .map(bizId -> this.getNewAccountAuth(bizId, accountId, bizType.getCode()))
                    .collect(Collectors.toList());
            return this.saveBatch(newAccountAuth);
        }
        return true;
    }

    /**
     * Returns authorization row ids, which removeAccountAuth needs, rather than the biz ids that
     * getAccountAuthBizIds returns.
     */
    private List<Long> getAccountAuthIds(Long accountId, AccountAuthBizType bizType) {
        List<AccountAuth> accountRoles = this.getAccountAuths(accountId, bizType.getCode());
        return accountRoles.stream().map(BaseEntity::getId).collect(Collectors.toList());
    }


    /**
     * Follows the same replace flow as saveAccountMultiRoles, but stores directly granted
     * permission ids as FUNCTION rows.
     */
    @Override
    public Boolean saveAccountFunctions(AccountFunctionsDTO accountFunctions) {
        Long accountId = accountFunctions.getAccountId();
        List<Long> newPermissionIds = accountFunctions.getPermissionIds();
        return this.saveAccountNewAuth(accountId, newPermissionIds, AccountAuthBizType.FUNCTION);
    }

    /**
     * A null or empty id list returns true without issuing a delete.
     */
    @Override
    public Boolean removeAccountAuth(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return true;
        }
        return this.removeByIds(ids);
    }

    /**
     * Removes RoleAuth rows by their own ids, not AccountAuth rows.
     */
    @Override
    public Boolean removeRoleAuth(List<Long> ids) {
        return roleAuthService.removeByIds(ids);
    }

    /**
     * Loads every authorization row of the account, of all types, and leaves the grouping by
     * application code to baseService.
     */
    @Override
    public Map<String, List<ModuleAndPermissionDTO>> getAccountGroupFunctions(Long accountId, String applicationCode) {
        List<AccountAuth> accountAuths = this.getAccountAuths(accountId);
        return baseService.getAccountGroupFunctions(applicationCode, accountAuths);
    }

    private List<AccountAuth> getAccountAuths(Long accountId) {
        QueryWrapper<AccountAuth> wrapper = new QueryWrapper();
        wrapper.eq("account_id", accountId);
        return baseMapper.selectList(wrapper);
    }

    /**
     * Returns a two-key map. The ROLE code maps to the permission ids inherited from those of the
     * account's roles that belong to the application, and the FUNCTION code maps to the directly
     * granted function ids that belong to it. Example: with role rows 4 and 6 and application
     * roles {4}, only role 4's permissions appear under ROLE.
     */
    @Override
    public Map<Integer, List<Long>> getAccountGroupAuhedFunctions(Long accountId, String applicationCode) {
        Set<Long> roleIds = baseService.getApplicationRoleIds(applicationCode);
        Set<Long> functionIds = baseService.getApplicationFunctions(applicationCode);

        QueryWrapper<AccountAuth> wrapper = new QueryWrapper();
        wrapper.eq("account_id", accountId);
        // One query fetches both types, and they are split in memory below.
        wrapper.in("biz_type", AccountAuthBizType.ROLE.getCode(), AccountAuthBizType.FUNCTION.getCode());
        List<AccountAuth> accountAuths = baseMapper.selectList(wrapper);

        // 提取出用户的角色和功能
        Set<Long> authedRoles = accountAuths.stream().filter(x -> Objects.equals(AccountAuthBizType.ROLE.getCode(), x.getBizType()))
                .filter(x -> roleIds.contains(x.getBizId()))
                .map(AccountAuth::getBizId).collect(Collectors.toSet());
        // 角色继承的功能
        Set<Long> rolePermissions = baseService.getPermissionIdsByRoles(authedRoles);

        Set<Long> authedFunctions = accountAuths.stream().filter(x -> Objects.equals(AccountAuthBizType.FUNCTION.getCode(), x.getBizType()))
                .filter(x -> functionIds.contains(x.getBizId()))
                .map(AccountAuth::getBizId).collect(Collectors.toSet());

        Map<Integer, List<Long>> data = new HashMap<>(2);
        data.put(AccountAuthBizType.ROLE.getCode(), new ArrayList<>(rolePermissions));
        data.put(AccountAuthBizType.FUNCTION.getCode(), new ArrayList<>(authedFunctions));

        return data;
    }

    /**
     * Lists the account's ROLE rows with each role's code and name, through
     * getAccountAuthRolesShow.
     */
    @Override
    public List<AccountAuthRolesDTO> getAccountAllRoles(Long accountId, String applicationCode) {
        List<AccountAuth> accountRoles = this.getAccountAuths(accountId, AccountAuthBizType.ROLE.getCode());
        List<Long> roleIds = accountRoles.stream().map(AccountAuth::getBizId).collect(Collectors.toList());
        // 授权的所有角色
        Map<Long, Role> rolesMap = baseService.getRolesMap(roleIds);
        return this.getAccountAuthRolesShow(accountRoles, rolesMap);
    }

    /**
     * Rows whose role id is not in rolesMap are skipped, so the result can be shorter than
     * accountRoles.
     */
    private List<AccountAuthRolesDTO> getAccountAuthRolesShow(List<AccountAuth> accountRoles, Map<Long, Role> rolesMap) {
        List<AccountAuthRolesDTO> data = new ArrayList<>(accountRoles.size());
        for (AccountAuth accountRole : accountRoles) {
            Long roleId = accountRole.getBizId();
            if (!rolesMap.containsKey(roleId)) {
                continue;
            }
            AccountAuthRolesDTO auth = new AccountAuthRolesDTO();
            auth.setId(accountRole.getId());
            auth.setAccountId(accountRole.getAccountId());
            auth.setRoleId(roleId);

            Role role = rolesMap.get(roleId);
            auth.setCode(role.getCode());
            auth.setName(role.getName());
            data.add(auth);
        }
        return data;
    }

    /**
     * checkRoleId runs first, so the save is not reached for a role id it rejects.
     */
    @Override
    public Boolean saveRoleFunctions(RoleFunctionsDTO roleFunctions) {
        Long roleId = roleFunctions.getRoleId();
        baseService.checkRoleId(roleId);
        return baseService.saveRoleFunctions(roleFunctions);
    }

    @Override
    public List<ModuleAndPermissionDTO> getModuleAndPermissionTree(ModuleAndPermissionQueryDTO query) {
        return baseService.getModuleAndPermissionTree(query);
    }

    /**
     * Converts every org in the current account's permission scope into a PermissionOrgDTO,
     * keeping pid so callers can build a tree.
     */
    @Override
    public List<PermissionOrgDTO> getAllPermissionOrgs() {
        List<Org> orgs = this.getPermissionAllOrgs();
        return orgs.stream().map(this::toPermissionOrg).collect(Collectors.toList());
    }

    /**
     * Returns the biz ids of the rows (role or permission ids), not the row ids.
     */
    List<Long> getAccountAuthBizIds(Long accountId, AccountAuthBizType bizType) {
        List<AccountAuth> accountRoles = getAccountAuths(accountId, bizType.getCode());
        return accountRoles.stream().map(AccountAuth::getBizId).collect(Collectors.toList());
    }

    /**
     * Resolves the current request account's ROLE rows into Role entities through roleApi. An
     * account with no role rows returns empty without calling roleApi.
     */
    @Override
    public List<Role> getAccountRoles() {
        Long accountId = RequestContextHolder.getAccountId();
        List<Long> roleIds = getAccountAuthBizIds(accountId, AccountAuthBizType.ROLE);
        if (CollectionUtils.isEmpty(roleIds)) {
            return new ArrayList<>(0);
        }
        // 账号授权的角色
        List<Role> roles = roleApi.getByIds(roleIds);
        log.info("当前登录用户：{}，授权角色数量：{}", accountId, roles.size());
        return roles;
    }

    /**
     * True when any role's type equals the ADMIN role type code; a null or empty list gives false.
     */
    @Override
    public boolean getIsAdminRole(List<Role> roles) {
        if (CollectionUtils.isEmpty(roles)) {
            return false;
        }
        // 最高权限的角色
        return roles.stream().filter(x -> Objects.equals(RoleType.ADMIN.getCode(), x.getType())).findAny().isPresent();
    }

    /**
     * Fetches the ROLE rows of several accounts in one IN query; an empty or null id list returns
     * empty without querying.
     */
    @Override
    public List<AccountAuth> getAccountsAllRoles(List<Long> accountIds) {
        if (CollectionUtils.isEmpty(accountIds)) {
            return new ArrayList<>(0);
        }
        QueryWrapper<AccountAuth> wrapper = new QueryWrapper<>();
        wrapper.in("account_id", accountIds);
        wrapper.eq("biz_type", AccountAuthBizType.ROLE.getCode());
        return baseMapper.selectList(wrapper);
    }

    @Override
    public List<AccountAuth> getAccountAllRoles(Long accountId) {
        List<Long> accountIds = Collections.singletonList(accountId);
        return this.getAccountsAllRoles(accountIds);
    }

    /**
     * When baseService.getRankAuth() is true, the scope is the org ids granted as ORG-type
     * RoleAuth to the current account's roles; otherwise it is every org from
     * baseService.getAllOrgs(). The list is not deduplicated, so two roles that grant the same org
     * give that id twice.
     */
    @Override
    public List<Long> getAuthOrgIds() {
        if (baseService.getRankAuth()) {
            Long accountId = RequestContextHolder.getAccountId();
            List<Long> roleIds = this.getAccountAuthBizIds(accountId, AccountAuthBizType.ROLE);
            // 角色，机构授权
            List<RoleAuth> roleAuths = roleAuthService.getRolesAuths(roleIds, RoleAuthBizType.ORG);
            return roleAuths.stream().map(RoleAuth::getBizId).collect(Collectors.toList());
        } else {
            return baseService.getAllOrgs().stream().map(OrgDTO::getId).collect(Collectors.toList());
        }
    }

    /**
     * Filters the scope orgs by state. Example: states [0, 2] give the filter {"2"}, while a list
     * holding only non-positive values turns filtering off and returns every scope org.
     */
    @Override
    public List<PermissionOrgDTO> getAllPermissionOrgsWithState(List<Integer> states) {
        Set<String> stateFilter = this.getOrgStateFilter(states);
        List<PermissionOrgDTO> allPermissionOrgs = this.getAllPermissionOrgs();
        if (CollectionUtils.isEmpty(stateFilter)) {
            return allPermissionOrgs;
        }
        return allPermissionOrgs.stream().filter(x -> stateFilter.contains(x.getState()))
                .collect(Collectors.toList());
    }

    /**
     * Drops non-positive states and turns the rest into their decimal strings, which are then
     * compared by equality with the org state values.
     */
    private Set<String> getOrgStateFilter(List<Integer> states) {
        return states.stream().filter(x -> x > 0).map(Object::toString).collect(Collectors.toSet());
    }

    /**
     * Field-by-field copy of an org into the permission-scope view, including location and
     * coordinates.
     */
    private PermissionOrgDTO toPermissionOrg(Org org) {
        PermissionOrgDTO permissionOrg = new PermissionOrgDTO();
        permissionOrg.setId(org.getId());
        permissionOrg.setPid(org.getPid());
        permissionOrg.setType(org.getType());
        permissionOrg.setName(org.getName());
        permissionOrg.setSimpleName(org.getSimpleName());
        permissionOrg.setCode(org.getCode());
        permissionOrg.setCodePath(org.getCodePath());
        permissionOrg.setNickName(org.getNickName());
        permissionOrg.setLogo(org.getLogo());
        permissionOrg.setState(org.getState());
        permissionOrg.setSortNumber(org.getSortNumber());
        permissionOrg.setLocation(org.getLocation());
        permissionOrg.setLatitude(org.getLatitude());
        permissionOrg.setLongitude(org.getLongitude());
        return permissionOrg;
    }

    /**
     * Returns the current account's effective permissions in one application: its direct FUNCTION
     * grants plus the permissions of its roles. Nothing is returned unless the tenant has the
     * application open. Each permission must belong to the application or one of its descendant
     * applications, be enabled, and sit in a module that the account's roles grant. A directly
     * granted permission whose module none of the roles grants is therefore left out.
     */
    @Override
    public List<AuthPermissionDTO> getAuthPermissions(String applicationCode) {
        Application app = baseService.checkApplication(applicationCode);
        boolean open = this.checkOrganizationOpenApp(app);
        if (!open) { return new ArrayList<>(0); }
        // 当前登录用户的授权
        List<AccountAuth> accountAuths = this.getAccountAuths(RequestContextHolder.getAccountId());
        if (CollectionUtils.isEmpty(accountAuths)) {
            return new ArrayList<>(0);
        }
        // 当前用户最终的所有权限
        Set<Long> ids = new HashSet<>(0);
        // 账号直接授权的权限
        Set<Long> functionIds = accountAuths.stream().filter(x -> Objects.equals(AccountAuthBizType.FUNCTION.getCode(), x.getBizType()))
                .map(AccountAuth::getBizId).collect(Collectors.toSet());
        ids.addAll(functionIds);
        // 账号授权的角色
        Set<Long> roleIds = accountAuths.stream().filter(x -> Objects.equals(AccountAuthBizType.ROLE.getCode(), x.getBizType()))
                .map(AccountAuth::getBizId).collect(Collectors.toSet());
        // 角色的权限
        Set<Long> permissionIdsByRoles = baseService.getPermissionIdsByRoles(roleIds);
        ids.addAll(permissionIdsByRoles);

        // An empty union returns early, before any module or permission lookup.
        if (CollectionUtils.isEmpty(ids)) {
            return new ArrayList<>(0);
        }
        // 账号授权的角色的模块和菜单
        Set<Long> moduleIds = baseService.getModulesAndMenusIdsByRoles(roleIds);
        // 权限
        List<Permission> permissions = permissionApi.getByIds(new ArrayList<>(ids));
        // 当前应用及其所有下级应用ID
        Set<Long> appIds = baseService.getAllApplicationsIds(app.getId());
        // The three filters run in order: application subtree, then enabled status, then
        // role-granted module.
        return permissions.stream()
                .filter(x -> appIds.contains(x.getApplicationId()))
                .filter(x -> Objects.equals(x.getStatus(), DataStatus.ENABLE.getCode()))
                .filter(x -> moduleIds.contains(x.getModuleId()))
                .map(this::toAuthPermissionDTO)
                .collect(Collectors.toList());
    }

    private AuthPermissionDTO toAuthPermissionDTO(Permission permission) {
        AuthPermissionDTO p = new AuthPermissionDTO();
        p.setId(permission.getId());
        p.setCode(permission.getCode());
        p.setName(permission.getName());
        return p;
    }

    /**
     * Returns the enabled modules and menus that the current account's roles grant within the
     * application and its descendants, sorted ascending by sort. Only role grants count here;
     * direct FUNCTION rows add no modules.
     */
    @Override
    public List<AuthModuleDTO> getAuthModulesAndMenus(String applicationCode) {
        Application app = baseService.checkApplication(applicationCode);
        boolean open = this.checkOrganizationOpenApp(app);
        if (!open) { log.info("没有开通"); return new ArrayList<>(0); }
        // 当前登录用户的授权
        List<AccountAuth> accountAuths = this.getAccountAuths(RequestContextHolder.getAccountId());
        if (CollectionUtils.isEmpty(accountAuths)) {
            return new ArrayList<>(0);
        }
        // 账号授权的角色
        Set<Long> roleIds = accountAuths.stream().filter(x -> Objects.equals(AccountAuthBizType.ROLE.getCode(), x.getBizType()))
                .map(AccountAuth::getBizId).collect(Collectors.toSet());
        // 账号授权的角色的模块和菜单
        Set<Long> moduleIds = baseService.getModulesAndMenusIdsByRoles(roleIds);
        // With no role-granted modules there is nothing to show, so the module fetch is skipped.
        if (CollectionUtils.isEmpty(moduleIds)) {
            return new ArrayList<>(0);
        }
        Set<Long> appIds = baseService.getAllApplicationsIds(app.getId());
        List<Module> menus = moduleApi.getByIds(new ArrayList<>(moduleIds));
        return menus.stream()
                .filter(x -> appIds.contains(x.getApplicationId()))
                .filter(x -> Objects.equals(x.getStatus(), DataStatus.ENABLE.getCode()))
                .map(this::toAuthModuleDTO)
                .sorted(Comparator.comparing(AuthModuleDTO::getSort))
                .collect(Collectors.toList());
    }

    /**
     * Returns true when the tenant (the org account id from the request context) has an open
     * subscription to this app whose window strictly contains the current time. Example: start
     * 09:00 and end 18:00 admit 12:00 but not exactly 09:00 or 18:00, because isAfter and isBefore
     * both exclude equal instants.
     */
    private boolean checkOrganizationOpenApp(Application app) {
        // Taken once, so every subscription is compared against the same instant.
        LocalDateTime now = LocalDateTime.now();
        Long orgAccountId = RequestContextHolder.getOrgAccountId();
        List<OrganizationAppShowDTO> shows = organizationAppService.getByOrganization(orgAccountId);
        Optional<OrganizationAppShowDTO> openApp = shows.stream().filter(OrganizationAppShowDTO::isOpen)
                .filter(x -> Objects.equals(app.getId(), x.getAppId()))
                .filter(x -> now.isAfter(x.getStartTime()) && now.isBefore(x.getEndTime()))
                .findAny();
        boolean open = openApp.isPresent();
        log.info("租户：{}，是否开通了应用：{}，查询到的开通结果：{}", orgAccountId, app.getId(), open);
        return open;
    }

    /**
     * Copies the module's bizType into the DTO's type, along with its start URL fields used for
     * navigation.
     */
    private AuthModuleDTO toAuthModuleDTO(Module module) {
        AuthModuleDTO moduleDTO = new AuthModuleDTO();
        moduleDTO.setId(module.getId());
        moduleDTO.setName(module.getName());
        moduleDTO.setCode(module.getCode());
        moduleDTO.setSort(module.getSort());
        moduleDTO.setPid(module.getPid());
        moduleDTO.setType(module.getBizType());
        moduleDTO.setLogo(module.getLogo());
        moduleDTO.setStartUrlType(module.getStartUrlType());
        moduleDTO.setStartUrl(module.getStartUrl());
        return moduleDTO;
    }

    /**
     * Reuses the paged scope query with page 1, page size Integer.MAX_VALUE and an empty keyword
     * to get every row in a single page. Both a null page and empty records fall back to a new
     * empty list.
     */
    @Override
    public List<AccountSimpleDTO> getPermissionOrgAccountsList() {
        PermissionOrgMemberQueryDTO query = new PermissionOrgMemberQueryDTO();
        query.setKeyword("");
        query.setPageNumber(1);
        query.setPageSize(Integer.MAX_VALUE);
        IPage<AccountSimpleDTO> permissionOrgAccounts = this.getPermissionOrgAccounts(query);
        if (permissionOrgAccounts != null) {
            List<AccountSimpleDTO> records = permissionOrgAccounts.getRecords();
            if (!CollectionUtils.isEmpty(records)) {
                return records;
            }
        }
        return new ArrayList<>(0);
    }

    @Override
    public List<AccountDetailDTO> getAllPermissionOrgAccountsList() {
        // Rows come from getSimpleAccounts, so an account in two orgs appears twice, and both
        // copies get the same person data below.
        List<AccountSimpleDTO> permissionOrgAccounts = this.getPermissionOrgAccountsList();
        if (CollectionUtils.isEmpty(permissionOrgAccounts)) {
            return new ArrayList<>(0);
        }
        List<AccountDetailDTO> accounts = permissionOrgAccounts.stream().map(AccountDetailDTO::new).collect(Collectors.toList());
        List<Long> accountIds = accounts.stream().map(AccountDetailDTO::getAccountId).collect(Collectors.toList());
        Map<Long, Person> personMap = baseService.getPersonMap(accountIds);
        // Gender and birthday are filled from the person map; rows with no matching person keep
        // those fields unset.
        for (AccountDetailDTO account : accounts) {
            Person p = personMap.get(account.getAccountId());
            if (p != null) {
                account.setGender(p.getGender());
                account.setBirthday(p.getBirthday());
            }
        }
        return accounts;
    }

    /**
     * Registers a new account into the current system and puts it in the first authorized org. The
     * authorized-org check runs before registration, so no account is created when the caller has
     * no org scope. After registration the account id must be positive and the account must have
     * an OrganizationMember record, whose organization id is copied onto the new OrgMember.
     */
    @Override
    public Long doRegisterToCurrentSystemAndInitOrgInfo(AccountRegisterDTO registerDTO) {
        // 当前账号授权的机构
        List<Long> orgIds = this.getAuthOrgIds();
        if (CollectionUtils.isEmpty(orgIds)) {
            throw new BizException("您没有授权的机构数据");
        }
        Long accountId = accountApi.registerToCurrentSystemAndOrg(registerDTO);
        AssertUtil.gtZero(accountId, "账号创建异常");
        OrganizationMember organizationMember = organizationMemberApi.getByAccount(accountId);
        if (organizationMember == null) {
            throw new BizException("组织成员数据异常");
        }
        if (accountId != null && accountId > 0) {
            // 新账号加入第一个授权机构
            Long orgId = orgIds.iterator().next();
            OrgMember orgMember = new OrgMember();
            orgMember.setOrgId(orgId);
            orgMember.setAccountId(accountId);
            orgMember.setOrganizationId(organizationMember.getOrganizationId());
            orgMember.setType(OrgType.ORG.getType());
            orgMemberApi.create(orgMember);
        }
        return accountId;
    }

    /**
     * Wraps the incoming query and limits its account ids to members of enabled orgs in the
     * current permission scope, then pages through accountApi.
     */
    @Override
    public Page<Account> getOrgsAccountsPage(AccountQueryRequestDTO query) {
        // 租户默认机构以及机构下级，默认查询正常状态的机构
        // 当前租户可见的所有机构
        AccountOrgLimitedQueryDTO limitedQuery = new AccountOrgLimitedQueryDTO(query);
        List<Long> permissionOrgIds = this.getAllPermissionOrgIds(Collections.singletonList(DataStatus.ENABLE.getCode()));
        List<Long> allOrgMemberIds = baseService.getAllOrgMemberIds(permissionOrgIds);
        limitedQuery.setAccountIds(allOrgMemberIds);
        return accountApi.getOrgsAccountsPage(limitedQuery);
    }

    /**
     * Raw paging over authorization rows with a wrapper built by the caller.
     */
    @Override
    public IPage<AccountAuth> getPage(IPage queryPage, QueryWrapper<AccountAuth> wrapper) {
        return baseMapper.selectPage(queryPage, wrapper);
    }

    /**
     * Returns the ids of every org in the permission scope, with no state filter.
     */
    @Override
    public List<Long> getAllPermissionOrgIds() {
        List<Org> orgs = this.getPermissionAllOrgs();
        return orgs.stream().map(BaseEntity::getId).collect(Collectors.toList());
    }

    /**
     * Scope orgs: the authorized org ids expanded through baseService.getAllRecursiveOrgs.
     */
    private List<Org> getPermissionAllOrgs() {
        List<Long> orgIds = this.getAuthOrgIds();
        return baseService.getAllRecursiveOrgs(orgIds);
    }

    /**
     * Falls back to the unfiltered scope when the state filter comes out empty, for example when
     * states is [0]. Otherwise it keeps only the ids of scope orgs whose state is in the filter.
     */
    private List<Long> getAllPermissionOrgIds(List<Integer> states) {
        Set<String> orgStateFilter = this.getOrgStateFilter(states);
        if (CollectionUtils.isEmpty(orgStateFilter)) {
            return this.getAllPermissionOrgIds();
        }
        List<Org> orgs = this.getPermissionAllOrgs();
        return orgs.stream().filter(x -> orgStateFilter.contains(x.getState())).map(BaseEntity::getId).collect(Collectors.toList());
    }

    /**
     * An empty or null list is a no-op reported as success; otherwise the rows are inserted as
     * given.
     */
    @Override
    public Boolean saveAll(List<AccountAuth> newRoles) {
        if (CollectionUtils.isEmpty(newRoles)) {
            return true;
        }
        return this.saveBatch(newRoles);
    }

    /**
     * Deletes every ROLE row of the given accounts by first looking up their row ids.
     */
    @Override
    public Boolean removeAccountAllRoles(List<Long> accountIds) {
        List<Long> ids = this.getAccountsAllRoles(accountIds).stream().map(BaseEntity::getId).collect(Collectors.toList());
        return this.removeByIds(ids);
    }

    /**
     * Finds the current account's organization member records, collects the distinct org account
     * ids on them, and returns those accounts as summaries. An account with no member records
     * returns empty before any account lookup.
     */
    @Override
    public List<OrgAccountSimpleDTO> getCurrentUserJoinOrganizations() {
        Long accountId = RequestContextHolder.getAccountId();
        List<OrganizationMember> organizationMembers = organizationMemberApi.getByAccounts(Collections.singletonList(accountId));
        if (CollectionUtils.isEmpty(organizationMembers)) {
            return new ArrayList<>(0);
        }
        Set<Long> orgAccountIds = organizationMembers.stream().map(AbstractBaseEntity::getOrgAccountId).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(orgAccountIds)) {
            return new ArrayList<>(0);
        }
        List<Account> orgAccounts = accountApi.getByIdsWithoutOrgAccount(new ArrayList<>(orgAccountIds));
        return orgAccounts.stream().map(this::toOrgAccountSimpleDTO).collect(Collectors.toList());
    }

    /**
     * Copies only identity and display fields plus bizType from the org account.
     */
    private OrgAccountSimpleDTO toOrgAccountSimpleDTO(Account account) {
        OrgAccountSimpleDTO simple = new OrgAccountSimpleDTO();
        simple.setId(account.getId());
        simple.setCnName(account.getCnName());
        simple.setLoginName(account.getLoginName());
        simple.setNickName(account.getNickName());
        simple.setLogo(account.getLogo());
        simple.setBizType(account.getBizType());
        return simple;
    }
}
