/*
 * Builds role-authorization views for entry applications and saves role and account grants. The
 * two module-list methods validate the application and role and resolve which application ids the
 * current org account may see. They then gather those applications' enabled menus, including menus
 * of normal applications linked through APP-type menus, and mark the menus the role holds. In
 * function mode they keep only the held menus and attach each one's enabled permissions with their
 * own checked flags. The role list is filtered to enabled roles of the current system, marks the
 * roles an account holds and can filter by keyword. Saving roles for accounts only adds missing
 * pairs. The save methods delegate to rolePermissionApi, and the current-user queries go through
 * accountAuthService.
 */
package com.jalvivik.uam.biz.service.impl;

import com.jalvivik.amc.api.ApplicationApi;
import com.jalvivik.amc.api.ModuleApi;
import com.jalvivik.amc.api.PermissionApi;
import com.jalvivik.amc.api.RoleApi;
import com.jalvivik.amc.api.RolePermissionApi;
import com.jalvivik.amc.entity.Application;
import com.jalvivik.amc.entity.Module;
import com.jalvivik.amc.entity.Permission;
import com.jalvivik.amc.entity.Role;
import com.jalvivik.amc.entity.RolePermission;
import com.jalvivik.amc.enums.ApplicationType;
import com.jalvivik.amc.enums.ModuleBizType;
import com.jalvivik.amc.enums.RolePermissionType;
import com.jalvivik.mscore.base.entity.BaseEntity;
import com.jalvivik.mscore.base.enums.DataStatus;
import com.jalvivik.mscore.base.service.impl.JalvivikBaseServiceImpl;
import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.mscore.util.AssertUtil;
import com.jalvivik.uam.biz.mapper.RoleAuthMapper;
import com.jalvivik.uam.biz.service.AccountAuthService;
import com.jalvivik.uam.biz.service.OrganizationAppService;
import com.jalvivik.uam.biz.service.RoleAuthService;
import com.jalvivik.uam.biz.service.RoleAuthV2Service;
import com.jalvivik.uam.dto.ModuleAndPermissionSimpleDTO;
import com.jalvivik.uam.dto.OrgAccountSimpleDTO;
import com.jalvivik.uam.dto.OrganizationAppShowDTO;
import com.jalvivik.uam.dto.SimpleRoleDTO;
import com.jalvivik.uam.dto.input.RoleSearchDTO;
import com.jalvivik.uam.dto.input.RolesAndAccountsDTO;
import com.jalvivik.uam.entity.AccountAuth;
import com.jalvivik.uam.entity.RoleAuth;
import com.jalvivik.uam.enums.AccountAuthBizType;
import com.jalvivik.uam.enums.RoleAuthBizType;
import com.jalvivik.uim.entity.Account;
import com.jalvivik.uim.enums.AccountType;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * Role Auth V2 service impl
 * </p>
 *
 */
@Service
public class RoleAuthV2ServiceImpl extends JalvivikBaseServiceImpl<RoleAuthMapper, RoleAuth> implements RoleAuthV2Service {

    private static final Logger log = LoggerFactory.getLogger(RoleAuthV2ServiceImpl.class);

    @Autowired
    private AccountAuthService accountAuthService;
    @Autowired
    private BaseService baseService;
    @Autowired
    private ApplicationApi applicationApi;
    @Autowired
    private OrganizationAppService organizationAppService;
    @Autowired
    private ModuleApi moduleApi;
    @Autowired
    private RolePermissionApi rolePermissionApi;
    @Autowired
    private PermissionApi permissionApi;
    @Autowired
    private RoleApi roleApi;
    @Autowired
    private RoleAuthService roleAuthService;

    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationModuleList(Long roleId, Long applicationId) {
        log.info("查询应用:{}，角色:{}下的授权菜单信息", applicationId, roleId);
        // Validation comes first, so a missing app or role or a non-entry app fails before any
        // menu lookup.
        Application entry = this.checkParams(roleId, applicationId);
        return this.checked(roleId, entry, false);
    }

    private Application checkParams(Long roleId, Long applicationId) {
        Application entry = applicationApi.get(applicationId);
        AssertUtil.notNull(entry, "无法核对应用ID数据");

        Role role = roleApi.get(roleId);
        AssertUtil.notNull(role, "无法核对角色ID数据");

        // Only entry-type applications pass; the module list is built around an entry app and the
        // apps tied to it.
        AssertUtil.isTrue(Objects.equals(entry.getType(), ApplicationType.ENTRY.getCode()), "当前应用不是入口应用");
        return entry;
    }

    @Override
    public List<ModuleAndPermissionSimpleDTO> getApplicationModuleFunctionList(Long roleId, Long applicationId) {
        Application entry = this.checkParams(roleId, applicationId);
        return this.checked(roleId, entry, true);
    }

    /**
     * Builds the menu tree for one role. In menu mode (queryFunctions false) every menu is
     * returned with checked set to whether the role holds it. In function mode only held menus are
     * returned, each carrying its enabled permissions as functions.
     */
    private List<ModuleAndPermissionSimpleDTO> checked(Long roleId, Application entry, boolean queryFunctions) {
        Long orgAccountId = RequestContextHolder.getOrgAccountId();
        Account account = baseService.getAccount(orgAccountId);
        // An account of ORGANIZATION type is treated as admin and sees the entry app directly,
        // without consulting what the organization has opened.
        boolean isAdmin = Objects.equals(account.getType(), AccountType.ORGANIZATION.getCode());
        List<Long> appIds = new ArrayList<>(0);
        if (!isAdmin) {
            List<OrganizationAppShowDTO> applications = organizationAppService.getEntryApplicationsByOrganization(orgAccountId);
            log.info("查询组织账号：{}，开通的应用为：{}", orgAccountId, applications);
            // Keeps the opened apps that are the entry app itself or whose parent is the entry
            // app. If none match, appIds stays empty and the result is an empty list.
            List<Long> allAppIds = applications.stream()
                    .filter(x -> Objects.equals(entry.getId(), x.getAppId()) || Objects.equals(entry.getId(), x.getAppPid()))
                    .map(OrganizationAppShowDTO::getAppId)
                    .collect(Collectors.toList());
            appIds.addAll(allAppIds);
        } else {
            appIds.add(entry.getId());
        }

        List<Module> menus = this.getMenus(appIds);
        List<RolePermission> rolePermissions = rolePermissionApi.getByRole(roleId);
        // Every role permission that is not FUNCTION type counts as a menu grant keyed by its
        // module id; function grants are separated out below.
        Set<Long> authMenus = rolePermissions.stream()
                .filter(x -> !Objects.equals(x.getType(), RolePermissionType.FUNCTION.getCode()))
                .map(RolePermission::getModuleId)
                .collect(Collectors.toSet());

        Map<Long, List<ModuleAndPermissionSimpleDTO>> map = null;
        if (queryFunctions) {
            map = new HashMap<>(0);
            // Permissions are fetched for every application that owns a returned menu, including
            // linked normal apps, and not only for the entry app.
            Set<Long> allAppIds = menus.stream().map(Module::getApplicationId).collect(Collectors.toSet());
            if (!CollectionUtils.isEmpty(allAppIds)) {
                List<Permission> permissions = this.permissionApi.getByApplications(new ArrayList<>(allAppIds), DataStatus.ENABLE.getCode());
                Set<Long> authFunctions = rolePermissions.stream()
                        .filter(x -> Objects.equals(x.getType(), RolePermissionType.FUNCTION.getCode()))
                        .map(RolePermission::getPermissionId)
                        .collect(Collectors.toSet());
                // Grouping by pid (the permission's module id) lets each menu pick up its
                // functions by its own id in the loop below.
                map.putAll(permissions.stream().map(x -> this.toModuleAndPermissionSimpleDTO(x, authFunctions))
                                .collect(Collectors.groupingBy(ModuleAndPermissionSimpleDTO::getPid)));
            }
        }

        List<ModuleAndPermissionSimpleDTO> list = new ArrayList<>(menus.size());
        ModuleAndPermissionSimpleDTO simple;
        for (Module menu : menus) {
            boolean isMenuAuth = authMenus.contains(menu.getId());
            // In function mode, menus the role does not hold are dropped together with their
            // functions.
            if (!isMenuAuth && queryFunctions) {
                continue;
            }
            simple = new ModuleAndPermissionSimpleDTO();
            simple.setId(menu.getId());
            simple.setPid(menu.getPid());
            simple.setName(menu.getName());
            simple.setCode(menu.getCode());
            simple.setType(menu.getBizType());
            simple.setChecked(isMenuAuth);

            if (queryFunctions) {
                // A held menu with no enabled permissions gets an empty functions list rather than
                // null.
                List<ModuleAndPermissionSimpleDTO> functions = map.getOrDefault(menu.getId(), new ArrayList<>(0));
                simple.setFunctions(functions);
            }
            list.add(simple);
        }
        return list;
    }

    /**
     * <p>
     * 获取当前入口应用下的所有菜单列表，包含普通应用下的菜单
     * </p>
     *
     * @param appIds app ids
     * @return list
     */
    private List<Module> getMenus(List<Long> appIds) {
        // With no app ids there is nothing to load, which is the case for a non-admin whose
        // organization opened none of the matching apps.
        if (CollectionUtils.isEmpty(appIds)) {
            return new ArrayList<>(0);
        } else {
            List<Module> menus = this.moduleApi.getByApplications(appIds, DataStatus.ENABLE.getCode());
            // Menus of APP biz type point by biz id to another application; only those not already
            // among the requested ids are loaded again.
            Set<Long> normalAppIds = menus.stream()
                    .filter(x -> Objects.equals(x.getBizType(), ModuleBizType.APP.getCode()))
                    .map(Module::getBizId)
                    .filter(x -> !appIds.contains(x))
                    .collect(Collectors.toSet());
            if (!CollectionUtils.isEmpty(normalAppIds)) {
                log.info("检测到有关联的普通应用：{}", normalAppIds);
                // Maps each linked app id to the id of the menu that links it; if two menus link
                // the same app, the first one wins.
                Map<Long, Long> bindPidMap = menus.stream()
                        .filter(x -> Objects.equals(x.getBizType(), ModuleBizType.APP.getCode()))
                        .collect(Collectors.toMap(Module::getBizId, BaseEntity::getId, (first, second) -> first));
                List<Module> normalAppMenus = this.moduleApi.getByApplications(new ArrayList<>(normalAppIds), DataStatus.ENABLE.getCode());
                for (Module normalAppMenu : normalAppMenus) {
                    Long oldPid = normalAppMenu.getPid();
                    // Only top-level menus of a linked app (pid not above zero) are reparented;
                    // nested ones keep their own parent. For example, entry menu 100 linking app
                    // 20 makes app 20's root menu 200 a child of 100.
                    if (oldPid > 0L) {
                        continue;
                    }
                    Long pid = bindPidMap.get(normalAppMenu.getApplicationId());
                    if (pid != null) {
                        normalAppMenu.setPid(pid);
                    }
                }
                // Expansion goes one level deep: APP-type menus inside the linked apps are not
                // followed again. Appending needs the list from getByApplications to be
                // modifiable.
                menus.addAll(normalAppMenus);
            }
            log.info("返回所有菜单数量：{}", menus.size());
            return menus;
        }
    }

    /**
     * <p>
     * convert
     * </p>
     *
     * @param permission permission
     * @param authFunctions authorized permission ids
     * @return ModuleAndPermissionSimpleDTO
     */
    private ModuleAndPermissionSimpleDTO toModuleAndPermissionSimpleDTO(Permission permission, Set<Long> authFunctions) {
        // The pid is the owning module id, which is the key used for grouping, and functions is
        // set to an empty list because permissions have no children.
        ModuleAndPermissionSimpleDTO simple = new ModuleAndPermissionSimpleDTO();
        simple.setId(permission.getId());
        simple.setPid(permission.getModuleId());
        simple.setName(permission.getName());
        simple.setCode(permission.getCode());
        simple.setType(permission.getType());
        simple.setChecked(authFunctions.contains(permission.getId()));
        simple.setFunctions(new ArrayList<>(0));
        return simple;
    }

    @Override
    public Boolean saveRoleModuleFunctions(Long roleId, List<Long> permissionIds) {
        // These three save methods pass straight through to rolePermissionApi and return its
        // result.
        return this.rolePermissionApi.saveRoleModuleFunctions(roleId, permissionIds);
    }

    @Override
    public Boolean saveRoleModules(Long roleId, List<Long> moduleIds) {
        return this.rolePermissionApi.saveRoleModules(roleId, moduleIds);
    }

    @Override
    public Boolean saveApplicationRoleModules(Long roleId, Long applicationId, List<Long> moduleIds) {
        return this.rolePermissionApi.saveApplicationRoleModules(roleId, applicationId, moduleIds);
    }

    @Override
    public List<SimpleRoleDTO> getRoleList(RoleSearchDTO roleSearchDTO) {
        Long accountId = roleSearchDTO.getAccountId();
        String keyword = roleSearchDTO.getKeyword();
        Long systemId = RequestContextHolder.getSystemId();
        // Roles are scoped to the system id carried in the request context.
        List<Role> roles = roleApi.getBySystemId(systemId);

        if (Collections.isEmpty(roles)) {
            log.info("系统ID:{},还未定义角色数据", systemId);
            return new ArrayList<>(0);
        }

        log.info("根据系统ID:{},获取到的角色数量为：{}", systemId, roles.size());
        // Disabled roles are dropped before the checked marking and the keyword filtering.
        List<SimpleRoleDTO> simpleRoles = roles.stream()
                .filter(x -> Objects.equals(DataStatus.ENABLE.getCode(), x.getStatus()))
                .map(baseService::toSimpleRoleDTO)
                .collect(Collectors.toList());
        log.info("根据系统ID:{},获取到的启用的角色数量为：{}", systemId, simpleRoles.size());

        // The checked flags are set only for a positive account id. Otherwise they keep whatever
        // toSimpleRoleDTO produced.
        if (accountId != null && accountId > 0) {
            List<AccountAuth> accountAllRoles = accountAuthService.getAccountAllRoles(accountId);
            Set<Long> auth = accountAllRoles.stream()
                    .map(AccountAuth::getBizId)
                    .collect(Collectors.toSet());
            log.info("用户账号：{}，已经授权的角色ID有：{}", accountId, auth);
            simpleRoles.forEach(x -> x.setChecked(auth.contains(x.getId())));
        }

        // The keyword filter is a case-sensitive substring match on code or name. It returns
        // early, so the final log line is skipped.
        if (StringUtils.isNotEmpty(keyword)) {
            return simpleRoles.stream()
                    .filter(x -> x.getCode().contains(keyword) || x.getName().contains(keyword))
                    .collect(Collectors.toList());
        }

        log.info("返回角色列表数据为：{}", simpleRoles);
        return simpleRoles;
    }

    @Override
    public Boolean saveRolesAccounts(RolesAndAccountsDTO rolesAndAccountsDTO) {
        List<Long> accountIds = rolesAndAccountsDTO.getAccountIds();
        // Account ids are required; role ids may be empty.
        AssertUtil.isTrue(!CollectionUtils.isEmpty(accountIds), "授权账号不能为空");
        List<Long> roleIds = rolesAndAccountsDTO.getRoleIds();
        // An empty role list means clearing all roles of every listed account.
        if (CollectionUtils.isEmpty(roleIds) || roleIds.size() == 0) {
            return this.accountAuthService.removeAccountAllRoles(accountIds);
        } else {
            // Groups each account's current role ids, so the loop below can skip pairs that
            // already exist.
            Map<Long, Set<Long>> accountRolesMap = this.accountAuthService.getAccountsAllRoles(accountIds).stream()
                    .collect(Collectors.groupingBy(AccountAuth::getAccountId, Collectors.mapping(AccountAuth::getBizId, Collectors.toSet())));
            List<AccountAuth> newRoles = new ArrayList<>(accountIds.size());
            for (Long accountId : accountIds) {
                // Accounts with no roles yet get an empty set, so every requested role is added
                // for them.
                Set<Long> rolesExists = accountRolesMap.getOrDefault(accountId, new HashSet<>(0));
                for (Long roleId : roleIds) {
                    // The method only adds: for example, account 1 holding {5} with roleIds [5, 6]
                    // gains only (1, 6), and roles not in the list are kept.
                    if (rolesExists.contains(roleId)) {
                        continue;
                    }
                    newRoles.add(new AccountAuth(accountId, AccountAuthBizType.ROLE.getCode(), roleId));
                }
            }
            return this.accountAuthService.saveAll(newRoles);
        }
    }

    @Override
    public Set<Long> getOrgAuthedRoleIds(Long orgId) {
        // Reverse lookup: the ids of every role granted this org through an ORG-type row, with
        // duplicates collapsed.
        List<RoleAuth> roleAuths = this.roleAuthService.getBizObjectAuths(orgId, RoleAuthBizType.ORG.getCode());
        return roleAuths.stream().map(RoleAuth::getRoleId).collect(Collectors.toSet());
    }

    @Override
    public List<SimpleRoleDTO> getCurrentUserRoles() {
        List<Role> accountRoles = this.accountAuthService.getAccountRoles();
        Long systemId = RequestContextHolder.getSystemId();
        // Only the current user's roles that belong to the request's system id are returned.
        return accountRoles.stream()
                .filter(x -> Objects.equals(x.getSystemId(), systemId))
                .map(x -> this.baseService.toSimpleRoleDTO(x))
                .collect(Collectors.toList());
    }

    @Override
    public List<OrgAccountSimpleDTO> getCurrentUserJoinOrganizations() {
        // Delegates entirely to accountAuthService.
        return this.accountAuthService.getCurrentUserJoinOrganizations();
    }

}
