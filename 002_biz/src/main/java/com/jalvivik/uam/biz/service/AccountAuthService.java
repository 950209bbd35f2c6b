package com.jalvivik.uam.biz.service;

import com.jalvivik.amc.entity.Role;
import com.jalvivik.mscore.base.service.JalvivikBaseService;
import com.jalvivik.uam.dto.AccountAuthRolesDTO;
import com.jalvivik.uam.dto.AccountDetailDTO;
import com.jalvivik.uam.dto.AccountSimpleDTO;
import com.jalvivik.uam.dto.AuthModuleDTO;
import com.jalvivik.uam.dto.AuthOrgDTO;
import com.jalvivik.uam.dto.AuthPermissionDTO;
import com.jalvivik.uam.dto.ModuleAndPermissionDTO;
import com.jalvivik.uam.dto.OrgAccountSimpleDTO;
import com.jalvivik.uam.dto.PermissionOrgDTO;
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
import com.jalvivik.uim.dto.account.request.AccountQueryRequestDTO;
import com.jalvivik.uim.dto.account.request.AccountRegisterDTO;
import com.jalvivik.uim.entity.Account;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.Map;

/**
 * 账号-组织角色(权限)关联
 *
 */
public interface AccountAuthService extends JalvivikBaseService<AccountAuth> {

    /**
     * 根据角色ID获取授权机构列表
     *
     * @param roleId 角色ID
     * @return 组织列表
     */
    List<AuthOrgDTO> getAuthOrgs(Long roleId);

    /**
     * 根据角色ID保存授权账号列表
     *
     * @param dto 角色-账号dto
     * @return 是否成功
     */
    Boolean saveRoleAccounts(RoleAccountsDTO dto);

    /**
     * 根据角色ID保存授权功能列表
     *
     * @param dto 入参
     * @return 是否成功
     */
    Boolean saveRoleFunctions(RoleFunctionsDTO dto);

    /**
     * 根据角色ID保存授权组织表
     *
     * @param dto 入参
     * @return 是否成功
     */
    Boolean saveRoleOrgs(RoleOrgsDTO dto);

    /**
     * 根据账号ID保存组织下的角色列表
     *
     * @param dto 入参
     * @return 是否成功
     */
    Boolean saveAccountRole(AccountRoleDTO dto);

    /**
     * 根据账号ID保存多组织下的角色列表
     *
     * @param dto 入参
     * @return 是否成功
     */
    Boolean saveAccountMultiRoles(AccountMultiRolesDTO dto);

    /**
     * 根据账号ID保存功能列表
     *
     * @param dto 入参
     * @return 是否成功
     */
    Boolean saveAccountFunctions(AccountFunctionsDTO dto);

    /**
     * 删除账号在组织下的角色关系
     *
     * @param accountAuthIds id列表
     * @return 是否成功
     */
    Boolean removeAccountAuth(List<Long> accountAuthIds);

    /**
     * 根据角色授权Id列表删除角色授权对象
     *
     * @param ids id列表
     * @return 是否成功
     */
    Boolean removeRoleAuth(List<Long> ids);

    /**
     * 获取模块-权限树结构
     *
     * @param dto 入参
     * @return 树结构
     */
    List<ModuleAndPermissionDTO> getModuleAndPermissionTree(ModuleAndPermissionQueryDTO dto);

    /**
     * 根据账号ID 获取对应权限分组的功能列表
     *
     * @param accountId       账号ID
     * @param applicationCode 应用代码，限定在特定一组权限内
     * @return 列表，按照模块分组
     */
    Map<String, List<ModuleAndPermissionDTO>> getAccountGroupFunctions(Long accountId, String applicationCode);

    /**
     * 获取已被授权的功能模块统计（通过AccountAuth对象和roleAuth对象）
     *
     * @param accountId       账号Id
     * @param applicationCode 应用代码
     * @return key: 10-角色继承的功能 30-直接授权的功能
     */
    Map<Integer, List<Long>> getAccountGroupAuhedFunctions(Long accountId, String applicationCode);

    /**
     * 根据账号ID 获取对应权限分组的所有角色信息
     *
     * @param accountId       账号ID
     * @param applicationCode 应用代码，限定在特定一组权限内
     * @return 可用角色列表
     */
    List<AccountAuthRolesDTO> getAccountAllRoles(Long accountId, String applicationCode);

    /**
     * 根据某个组织获取账号列表
     *
     * @param queryDTO 查询入参 （其中 prefix为角色和功能限定前缀）
     * @return 账号分页列表
     */
    IPage<AccountSimpleDTO> getOrgAccounts(OrgMemberQueryDTO queryDTO);

    /**
     * 根据某个组织获取账号信息（支持人员查询）
     *
     * @param queryDTO 查询入参 （其中 prefix为角色和功能限定前缀）
     * @return 账号分页列表
     */
    IPage<AccountSimpleDTO> getAccountPageByOrg(OrgMemberQueryDTO queryDTO);

    /**
     * 当前权限体系内的账号列表（参与di集成的授权管理员），此列表相当于继承了 orgId 为授权组织的account列表
     * 排序方式： 管理员、普通账号
     *
     * @param queryDTO
     * @return 账号列表
     */
    IPage<AccountSimpleDTO> getPermissionOrgAccounts(PermissionOrgMemberQueryDTO queryDTO);

    /**
     * 查询所有的受权管理的组织
     * 特指 树构建体系中 permission_org类型的组织
     *
     * @return 组织列表
     */
    List<PermissionOrgDTO> getAllPermissionOrgs();

    /**
     * 查询所有的受权管理的组织（包含不同的状态，用以在前端界面上显示账号的状态）
     *
     * @param includeStates 包含的组织状态
     * @return 组织列表
     */
    List<PermissionOrgDTO> getAllPermissionOrgsWithState(List<Integer> includeStates);

    /**
     * 根据当前应用，获取相应的权限功能树数据
     *
     * @return 以树结构形式展示的应用模块内权限信息
     */
    List<AuthPermissionDTO> getAuthPermissions(String appCode);

    /**
     * 根据当前应用，获取相应的模块菜单数据
     * 当uam从中台关闭时，需要返回两个数据： 1.当前用户在该应用内ode授权模块列表 2.无当前应用访问权限
     *
     * @return 以树结构形式展示的应用模块内权限信息
     */
    List<AuthModuleDTO> getAuthModulesAndMenus(String appCode);

    /**
     * 获取系统所有的账号名称信息（参与管理的账号们列表）
     *
     * @return
     */
    List<AccountSimpleDTO> getPermissionOrgAccountsList();

    /**
     * 获取系统所有的账号名称信息（参与di集成的账号们列表）
     *
     * @return
     */
    List<AccountDetailDTO> getAllPermissionOrgAccountsList();

    /**
     * 注册账户，必须有一个组织，然后会为该组织初始化一个授权管理组织、两个角色
     *
     * @param accountRegisterDTO
     */
    Long doRegisterToCurrentSystemAndInitOrgInfo(AccountRegisterDTO accountRegisterDTO);

    /**
     * Returns the concrete MyBatis-Plus Page of uim Account entities, not an IPage of a DTO like
     * the other account queries here. Callers therefore receive full entity objects and can use
     * Page-specific members directly.
     */
    Page<Account> getOrgsAccountsPage(AccountQueryRequestDTO dto);

    /**
     * 分页查询 - 根据组织id角色id查询账号
     * @param page
     * @param queryWrapper
     * @return
     */
    IPage<AccountAuth> getPage(IPage page, QueryWrapper<AccountAuth> queryWrapper);

    /**
     * Returns only account ids linked to the given organization. Callers that need names or states
     * must load the accounts separately, and can pass the result straight into id-based calls such
     * as getAccountsAllRoles.
     */
    List<Long> getAuthAccountIds(Long orgId);

    /**
     * Takes no argument, so the caller cannot narrow the result. It yields ids only, unlike
     * getAllPermissionOrgs, which returns PermissionOrgDTO objects.
     */
    List<Long> getAllPermissionOrgIds();

    /**
     * 获取当前系统内管理员角色信息
     * @return
     */
    List<Role> getAccountRoles();

    /**
     * 判断是否为超级管理员
     * @param authedRoles
     * @return
     */
    boolean getIsAdminRole(List<Role> authedRoles);

    /**
     * 获取账号的所有的授权角色对象
     * @param accountIds
     * @return
     */
    List<AccountAuth> getAccountsAllRoles(List<Long> accountIds);

    /**
     * 获取账号的所有的授权角色对象
     * @param id
     * @return
     */
    List<AccountAuth> getAccountAllRoles(Long id);

    /**
     * Returns a Boolean wrapper rather than a primitive, so a null result is allowed by the type.
     * Unboxing it in a condition would then throw a NullPointerException. An empty list is
     * accepted by the signature; what it saves in that case is left to the implementation.
     */
    Boolean saveAll(List<AccountAuth> accountAuthList);

    /**
     * 删除账号所有的角色授权
     * @param ids
     * @return
     */
    Boolean removeAccountAllRoles(List<Long> ids);

    /**
     * Like getAllPermissionOrgIds, this takes no argument, so its result cannot be scoped by the
     * caller. It returns ids only, for callers that compare or filter by organization id.
     */
    List<Long> getAuthOrgIds();

    /**
     * 获取当前应用中账号有加入的组织列表
     * 特指 树构建体系中 permission_org类型的组织
     *
     * @return 按当前账号授权组织列表
     */
    List<OrgAccountSimpleDTO> getCurrentUserJoinOrganizations();

}
