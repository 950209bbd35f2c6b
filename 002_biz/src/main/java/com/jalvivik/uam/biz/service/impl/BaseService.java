/*
 * Gathers data from the account, organization, role, permission, application, module and constant
 * APIs and reshapes it for the user-access services in this package. Most methods turn a list of
 * ids into a map keyed by id, a set of ids or a page. The module trees come from
 * getModuleAndPermissionTree and getAccountGroupFunctions, which both build through
 * getModuleAndPermissions and getTree. The class keeps no mutable state of its own beyond the
 * injected API clients, so its methods can be called in any order.
 */
package com.jalvivik.uam.biz.service.impl;

import com.jalvivik.amc.api.ApplicationApi;
import com.jalvivik.amc.api.ModuleApi;
import com.jalvivik.amc.api.PermissionApi;
import com.jalvivik.amc.api.RoleApi;
import com.jalvivik.amc.api.RolePermissionApi;
import com.jalvivik.amc.dto.RolePermissionSaveDTO;
import com.jalvivik.amc.entity.Application;
import com.jalvivik.amc.entity.Module;
import com.jalvivik.amc.entity.Permission;
import com.jalvivik.amc.entity.Role;
import com.jalvivik.amc.entity.RolePermission;
import com.jalvivik.amc.enums.DataStatus;
import com.jalvivik.amc.enums.RolePermissionType;
import com.jalvivik.cmc.api.ConstantApi;
import com.jalvivik.cmc.entity.Constant;
import com.jalvivik.mscore.base.entity.BaseEntity;
import com.jalvivik.mscore.exception.BizException;
import com.jalvivik.mscore.util.AssertUtil;
import com.jalvivik.uam.api.AuthApi;
import com.jalvivik.uam.dto.ModuleAndPermissionDTO;
import com.jalvivik.uam.dto.SimpleRoleDTO;
import com.jalvivik.uam.dto.input.ModuleAndPermissionQueryDTO;
import com.jalvivik.uam.dto.input.RoleFunctionsDTO;
import com.jalvivik.uam.entity.AccountAuth;
import com.jalvivik.uam.enums.AccountAuthBizType;
import com.jalvivik.uim.api.AccountApi;
import com.jalvivik.uim.api.PersonApi;
import com.jalvivik.uim.dto.account.request.AccountIdsPageQueryDTO;
import com.jalvivik.uim.entity.Account;
import com.jalvivik.uim.entity.Person;
import com.jalvivik.uom.api.OrgApi;
import com.jalvivik.uom.api.OrgMemberApi;
import com.jalvivik.uom.dto.org.request.OrgQueryDTO;
import com.jalvivik.uom.dto.org.response.MemberOrgDTO;
import com.jalvivik.uom.dto.org.response.OrgDTO;
import com.jalvivik.uom.entity.Org;
import com.jalvivik.uom.enums.OrgState;
import com.jalvivik.uom.enums.OrgType;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("uamBaseService")
public class BaseService {

    private static final Logger log = LoggerFactory.getLogger(BaseService.class);

    /**
     * Parent id that marks the top organization; getRootOrg picks the first enabled ORG-type
     * organization whose pid equals this value.
     */
    public static final long ROOT = 0;

    @Autowired
    private AccountApi accountApi;

    @Autowired
    private OrgApi orgApi;

    @Autowired
    private RoleApi roleApi;

    @Autowired
    private RolePermissionApi rolePermissionApi;

    @Autowired
    private ApplicationApi applicationApi;

    @Autowired
    private ModuleApi moduleApi;

    @Autowired
    private PermissionApi permissionApi;

    @Autowired
    private OrgMemberApi orgMemberApi;

    @Autowired
    private PersonApi personApi;

    @Autowired
    private ConstantApi constantApi;

    /**
     * 获取账号Map
     *
     */
    Map<Long, Account> getAccountMap(List<Long> accountIds) {
        // An empty or null id list returns an empty map without calling the account API.
        if (CollectionUtils.isEmpty(accountIds)) {
            return new HashMap<>(0);
        }
        List<Account> accounts = accountApi.getByIds(accountIds);
        // Collectors.toMap throws IllegalStateException if the API returns two accounts with the
        // same id.
        return accounts.stream().collect(Collectors.toMap(BaseEntity::getId, Function.identity()));
    }

    /**
     * 获取账号对应的组织Map
     *
     */
    Map<Long, List<MemberOrgDTO>> getAccountOrgMap(List<Long> accountIds) {
        if (CollectionUtils.isEmpty(accountIds)) {
            return new HashMap<>(0);
        }
        List<MemberOrgDTO> orgs = orgApi.getMemberOrgs(accountIds);
        // Each account id maps to all of its member organizations; accounts with no memberships
        // are simply absent from the map.
        return orgs.stream().collect(Collectors.groupingBy(MemberOrgDTO::getAccountId));
    }


    /**
     * 获取组织
     */
    private List<Org> getOrgs(List<Long> orgIds) {
        if (CollectionUtils.isEmpty(orgIds)) {
            return new ArrayList<>(0);
        }
        // Keeps only entries whose type is OrgType.ORG, so any other org type among the requested
        // ids is dropped from the result.
        return orgApi.getByIds(orgIds).stream()
                .filter(x -> Objects.equals(OrgType.ORG.getType(), x.getType()))
                .collect(Collectors.toList());
    }

    Map<Long, Org> getOrgsMap(List<Long> orgIds) {
        // Shares getOrgs' type filter, so a requested id that is not an ORG-type organization has
        // no key in the map.
        return getOrgs(orgIds).stream().collect(Collectors.toMap(BaseEntity::getId, Function.identity()));
    }

    /**
     * 保存角色功能
     *
     */
    Boolean saveRoleFunctions(RoleFunctionsDTO roleFunctions) {
        // The role id, module ids and permission ids are copied unchanged into one save request.
        RolePermissionSaveDTO rolePermissionSaveDTO = new RolePermissionSaveDTO(roleFunctions.getRoleId(), roleFunctions.getModuleIds(), roleFunctions.getPermissionIds());
        return rolePermissionApi.saveRolePermissions(rolePermissionSaveDTO);
    }

    /**
     * 查询功能树
     *
     */
    List<ModuleAndPermissionDTO> getModuleAndPermissionTree(ModuleAndPermissionQueryDTO query) {
        Application application = checkApplication(query.getApplicationCode());
        Long roleId = query.getRoleId();
        List<RolePermission> rolePermissions = new ArrayList<>(0);
        // Checked flags are only filled in when the caller asks for them and gives a positive role
        // id; otherwise the empty list leaves every node unchecked.
        if (Objects.equals(query.getChecked(), true) && roleId != null && roleId > 0) {
            rolePermissions.addAll(rolePermissionApi.getByRole(roleId));
        }
        List<Module> modules = moduleApi.getByApplication(application.getId(), null);
        List<Permission> permissions = permissionApi.getByApplication(application.getId());
        return getModuleAndPermissions(rolePermissions, modules, permissions);
    }

    private List<ModuleAndPermissionDTO> getModuleAndPermissions(List<RolePermission> rolePermissions,
                                                                 List<Module> modules,
                                                                 List<Permission> permissions) {

        // Groups the application's permissions by owning module, so getTree can attach each
        // module's functions in a single lookup.
        Map<Long, List<Permission>> permissionMap = permissions.stream().collect(Collectors.groupingBy(Permission::getModuleId));
        Set<Long> moduleSet = rolePermissions.stream().map(RolePermission::getModuleId).collect(Collectors.toSet());
        // Only FUNCTION-type role permissions mark a function as checked, while a module is
        // checked by any role-permission row that names it.
        Set<Long> permissionSet = rolePermissions.stream()
                .filter(x -> Objects.equals(x.getType(), RolePermissionType.FUNCTION.getCode()))
                .map(RolePermission::getPermissionId).collect(Collectors.toSet());
        Set<Long> moduleIds = modules.stream().map(Module::getId).collect(Collectors.toSet());
        // Roots are parent ids that match no module in the list, with duplicates removed. Example:
        // modules 1 (pid 0), 2 (pid 1) and 3 (pid 9) give roots 0 and 9. Under root 0, module 1
        // holds child 2, and under root 9 module 3 stands alone.
        return modules.stream().map(Module::getPid).filter(x -> !moduleIds.contains(x)).distinct()
                .flatMap(x -> getTree(x, modules, permissionMap, moduleSet, permissionSet).stream())
                .collect(Collectors.toList());
    }

    /**
     * Builds every node whose pid equals moduleRootId, then recurses on each node's own id to fill
     * in its children. A module therefore ends up under its nearest ancestor that is in the list.
     */
    private List<ModuleAndPermissionDTO> getTree(Long moduleRootId, List<Module> modules,
                                                 Map<Long, List<Permission>> permissionMap,
                                                 Set<Long> moduleSet, Set<Long> permissionSet) {
        List<ModuleAndPermissionDTO> data = new ArrayList<>(0);
        for (Module m : modules) {
            if (!Objects.equals(m.getPid(), moduleRootId)) {
                continue;
            }
            ModuleAndPermissionDTO node = new ModuleAndPermissionDTO();
            Long moduleId = m.getId();
            node.setId(moduleId);
            node.setPid(m.getPid());
            node.setCode(m.getCode());
            node.setName(m.getName());
            node.setType(m.getBizType());
            node.setChecked(moduleSet.contains(moduleId));
            // A module with no permissions gets an empty function list rather than null.
            node.setFunctions(toFunctions(permissionSet, permissionMap.getOrDefault(moduleId, new ArrayList<>(0))));
            node.setChildren(getTree(moduleId, modules, permissionMap, moduleSet, permissionSet));
            data.add(node);
        }
        return data;
    }

    private List<ModuleAndPermissionDTO> toFunctions(Set<Long> permissionSet, List<Permission> permissions) {
        // Function entries are leaves: they carry id, code, name, type and checked, and leave pid
        // and children unset.
        List<ModuleAndPermissionDTO> functions = new ArrayList<>(permissions.size());
        if (CollectionUtils.isEmpty(permissions)) {
            return functions;
        }
        for (Permission p : permissions) {
            ModuleAndPermissionDTO function = new ModuleAndPermissionDTO();
            function.setId(p.getId());
            function.setCode(p.getCode());
            function.setName(p.getName());
            function.setType(p.getType());
            function.setChecked(permissionSet.contains(p.getId()));
            functions.add(function);
        }
        return functions;
    }

    /**
     * 获取角色Map
     *
     */
    Map<Long, Role> getRolesMap(List<Long> roleIds) {
        if (CollectionUtils.isEmpty(roleIds)) {
            return new HashMap<>(0);
        }
        List<Role> roles = roleApi.getByIds(roleIds);
        // Disabled roles are filtered out, so callers see a missing key both for unknown ids and
        // for roles that are not enabled.
        return roles.stream()
                .filter(x -> Objects.equals(DataStatus.ENABLE.getCode(), x.getStatus()))
                .collect(Collectors.toMap(BaseEntity::getId, Function.identity()));
    }

    /**
     * 校验应用
     *
     */
    Application checkApplication(String applicationCode) {
        // Looks the application up by code and throws BizException when none exists. Every
        // application-scoped method here calls this first.
        Application application = applicationApi.getByCode(applicationCode);
        if (application == null) {
            throw new BizException("应用代码不正确");
        }
        return application;
    }

    /**
     * 获取所有控制分组的功能
     *
     */
    Map<String, List<ModuleAndPermissionDTO>> getAccountGroupFunctions(String applicationCode, List<AccountAuth> accountAuths) {
        Application application = checkApplication(applicationCode);
        // The authorized module ids decide which modules go into the allow group and which into
        // the deny group.
        Set<Long> authModulesSet = getAuthModuleSet(accountAuths);

        List<Module> modules = moduleApi.getByApplication(application.getId(), null);
        // Each module falls into exactly one of the two lists, so the allow and deny trees
        // together cover all modules of the application.
        List<Module> authModules = modules.stream().filter(x -> authModulesSet.contains(x.getId())).collect(Collectors.toList());
        List<Module> notAuthModules = modules.stream().filter(x -> !authModulesSet.contains(x.getId())).collect(Collectors.toList());
        List<Permission> permissions = permissionApi.getByApplication(application.getId());

        Map<String, List<ModuleAndPermissionDTO>> map = new HashMap<>(2);
        // Empty role permissions are passed, so every node in both groups is unchecked. A tree is
        // built only from its own module subset, so a module whose parent sits in the other group
        // becomes a root here.
        map.put(AuthApi.GROUP_ALLOW, getModuleAndPermissions(new ArrayList<>(0), authModules, permissions));
        map.put(AuthApi.GROUP_DENY, getModuleAndPermissions(new ArrayList<>(0), notAuthModules, permissions));
        return map;
    }

    private Set<Long> getAuthModuleSet(List<AccountAuth> accountAuths) {
        // Starts with modules granted directly through MODULE-type authorizations.
        Set<Long> authModulesSet = accountAuths.stream().filter(x -> Objects.equals(AccountAuthBizType.MODULE.getCode(), x.getBizType()))
                .map(AccountAuth::getBizId).collect(Collectors.toSet());

        Set<Long> functionIds = accountAuths.stream().filter(x -> Objects.equals(AccountAuthBizType.FUNCTION.getCode(), x.getBizType()))
                .map(AccountAuth::getBizId).collect(Collectors.toSet());

        if (!CollectionUtils.isEmpty(functionIds)) {
            // A FUNCTION-type authorization also authorizes the module that owns the permission.
            // Example: a grant on permission 50 that belongs to module 7 adds 7 to the set.
            List<Permission> permissions = permissionApi.getByIds(new ArrayList<>(functionIds));
            Set<Long> permissionModuleIds = permissions.stream().map(Permission::getModuleId).collect(Collectors.toSet());
            authModulesSet.addAll(permissionModuleIds);
        }

        Set<Long> roleIds = accountAuths.stream().filter(x -> Objects.equals(AccountAuthBizType.ROLE.getCode(), x.getBizType()))
                .map(AccountAuth::getBizId).collect(Collectors.toSet());

        // ROLE-type authorizations add the MODULE and APP entries of those roles. An empty role
        // set adds nothing and makes no API call.
        authModulesSet.addAll(getModulesAndMenusIdsByRoles(roleIds));
        return authModulesSet;
    }

    /**
     * 获取应用的角色
     *
     */
    Set<Long> getApplicationRoleIds(String applicationCode) {
        Application application = checkApplication(applicationCode);
        List<Role> roles = roleApi.getBySystemId(application.getId());
        // Only enabled roles of the application count.
        return roles.stream()
                .filter(x -> Objects.equals(DataStatus.ENABLE.getCode(), x.getStatus()))
                .map(BaseEntity::getId).collect(Collectors.toSet());
    }

    /**
     * 获取应用的功能
     *
     */
    Set<Long> getApplicationFunctions(String applicationCode) {
        Application application = checkApplication(applicationCode);
        List<Permission> permissions = permissionApi.getByApplication(application.getId());
        // Returns the ids of every permission of the application, with no status filter.
        return permissions.stream().map(BaseEntity::getId).collect(Collectors.toSet());
    }

    /**
     * 限制的查询列表
     *
     */
    IPage<Account> getAccountsPage(List<Long> limitedAccountIds, String keyword, int pageNumber, int pageSize) {
        AccountIdsPageQueryDTO query = new AccountIdsPageQueryDTO();
        // The page is always limited to enabled accounts; keyword and the limited id list are
        // passed through unchanged.
        query.setStates(Collections.singletonList(DataStatus.ENABLE.getCode()));
        query.setKeyword(keyword);
        query.setLimitedAccountIds(limitedAccountIds);
        query.setPageNumber(pageNumber);
        query.setPageSize(pageSize);
        return accountApi.getAccountsPage(query);
    }

    List<Long> getAllOrgMemberIds(Long orgId, Boolean includeChildren) {
        // Expands the organization into its id list first, then collects the members of all those
        // organizations.
        List<Long> orgIds = getAllOrgIds(orgId, includeChildren);
        return getAllOrgMemberIds(orgIds);
    }

    List<Long> getAllOrgIds(Long orgId, Boolean includeChildren) {
        // orgId is passed to AssertUtil.gtZero with an error message before orgApi is queried.
        AssertUtil.gtZero(orgId, "组织机构参数不正确");
        return orgApi.getAllOrgIds(orgId, includeChildren);
    }

    List<Org> getAllRecursiveOrgs(List<Long> orgIds) {
        if (CollectionUtils.isEmpty(orgIds)) {
            return new ArrayList<>(0);
        }
        // A set removes ids that appear in more than one subtree, for example when one requested
        // org is a descendant of another.
        Set<Long> sets = new HashSet<>(0);
        for (Long orgId : orgIds) {
            // includeChildren is fixed to true here, so each requested organization is expanded
            // through orgApi.getAllOrgIds before lookup.
            List<Long> allOrgIds = getAllOrgIds(orgId, true);
            sets.addAll(allOrgIds);
        }
        // The final lookup goes through getOrgs, so only ORG-type organizations are returned.
        return getOrgs(new ArrayList<>(sets));
    }

    List<Long> getAllOrgMemberIds(List<Long> orgIds) {
        // An empty or null org id list returns an empty list without calling the member API.
        if (CollectionUtils.isEmpty(orgIds)) {
            return new ArrayList<>(0);
        }
        return orgMemberApi.getMemberIdsByIds(orgIds);
    }

    /**
     * 获取角色下面的功能的权限
     *
     */
    Set<Long> getPermissionIdsByRoles(Set<Long> roleIds) {
        if (!CollectionUtils.isEmpty(roleIds)) {
            List<RolePermission> rolePermissions = rolePermissionApi.getByRoles(new ArrayList<>(roleIds));
            return rolePermissions.stream()
                    .map(RolePermission::getPermissionId)
                    .filter(Objects::nonNull)
                    .filter(x -> x > 0L)
                    .collect(Collectors.toSet());
        }
        return new HashSet<>(0);
    }

    Map<Long, Person> getPersonMap(List<Long> accountIds) {
        if (CollectionUtils.isEmpty(accountIds)) {
            return new HashMap<>(0);
        }
        List<Person> persons = personApi.getPersons(accountIds);
        // Keyed by account id, not person id; two persons with the same account id make toMap
        // throw.
        return persons.stream().collect(Collectors.toMap(Person::getAccountId, Function.identity()));
    }

    /**
     * 校验角色ID
     *
     */
    void checkRoleId(Long roleId) {
        // Null is checked before gtZero, each with its own message.
        AssertUtil.notNull(roleId, "角色ID不能为空");
        AssertUtil.gtZero(roleId, "角色ID不正确");
    }

    /**
     * 获取组织根节点
     *
     */
    public OrgDTO getRootOrg() {
        OrgQueryDTO request = new OrgQueryDTO();
        request.setType(OrgType.ORG.getType());
        String state = OrgState.ENABLE.getState();
        // The enabled state string is parsed to an integer for the query. A non-numeric state
        // would throw NumberFormatException.
        request.setStates(Collections.singletonList(Integer.parseInt(state)));
        Optional<OrgDTO> root = orgApi.list(request).stream()
                .filter(x -> Objects.equals(ROOT, x.getPid()))
                .findFirst();
        if (root.isPresent()) {
            return root.get();
        }
        // No enabled ORG-type organization with pid ROOT means the root cannot be found, and a
        // BizException is thrown.
        throw new BizException("无法确认组织根结点数据");
    }

    SimpleRoleDTO toSimpleRoleDTO(Role role) {
        // Copies only id, code, name and remark; other role fields are not carried over.
        SimpleRoleDTO r = new SimpleRoleDTO();
        r.setId(role.getId());
        r.setCode(role.getCode());
        r.setName(role.getName());
        r.setRemark(role.getRemark());
        return r;
    }

    /**
     * 查询全部组织
     *
     */
    public List<OrgDTO> getAllOrgs() {
        OrgQueryDTO request = new OrgQueryDTO();
        request.setType(OrgType.ORG.getType());
        List<String> stats = new ArrayList<>();
        stats.add(OrgState.DRAFT.getState());
        stats.add(OrgState.ENABLE.getState());
        stats.add(OrgState.DISABLE.getState());
        // The request sets only the type, so the call returns ORG-type organizations as
        // orgApi.list returns them for that type.
        return orgApi.list(request);
    }


    //-----------------------------------------------管理分级----------------------------------------------------------------
    public boolean getRankAuth() {
        Constant config = constantApi.getByCode("IS_RANK_AUTH_ENABLED");
        log.info("获取是否分级授权常量信息：{}", config);
        // Concatenating with an empty string turns a null value into the text null, which gives
        // false. Matching is case-insensitive, so true or True also enable ranked authorization,
        // and a missing constant gives false.
        boolean rankAuth = config != null && Objects.equals("TRUE", ("" + config.getValue()).toUpperCase());
        log.info("是否开启分级授权:{}", rankAuth);
        return rankAuth;

    }

    //查询角色下所有的MENU和MODULE
    public Set<Long> getModulesAndMenusIdsByRoles(Set<Long> roleIds) {
        if (CollectionUtils.isEmpty(roleIds)) {
            return new HashSet<>(0);
        }
        List<RolePermission> rolePermissions = rolePermissionApi.getByRoles(new ArrayList<>(roleIds));
        return rolePermissions.stream()
                .filter(x -> Objects.equals(x.getType(), RolePermissionType.MODULE.getCode())||Objects.equals(x.getType(),RolePermissionType.APP.getCode()))
                .map(RolePermission::getModuleId)
                .collect(Collectors.toSet());

    }

    public Account getAccount(Long orgAccountId) {
        return accountApi.get(orgAccountId);
    }

    //获取子应用
    public List<Application> getAllChildrenApplications(Long pid) {
        // Passes false as the second argument.
        return applicationApi.getByPid(pid, false);
    }

    public Set<Long> getAllApplicationsIds(Long pid) {
        // Same lookup as getAllChildrenApplications but with true as the second argument, reduced
        // to a set of ids.
        List<Application> applications = applicationApi.getByPid(pid, true);
        return applications.stream().map(BaseEntity::getId).collect(Collectors.toSet());
    }
}
