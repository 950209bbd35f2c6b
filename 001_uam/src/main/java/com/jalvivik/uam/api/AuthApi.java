/*
 * Declares the Feign client that other services use to call the authorization service's /auth
 * endpoints. Every method is a POST whose URL is /auth followed by its mapping value. The calls
 * cover paged and listed lookups of organization members and role candidates, saves of
 * role-account, role-organization, account-role and function grants, and deletes of account or
 * role grants by id list. Other calls are scoped to the logged-in user: they carry no user id in
 * their signature and take at most an applicationCode. Single ids and codes travel as query
 * parameters, while DTOs and id lists travel as JSON bodies. The trailing constants name the
 * authorization groups that callers share.
 */
package com.jalvivik.uam.api;

import com.jalvivik.uam.constant.ApplicationInfo;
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
import com.jalvivik.uam.hystrix.AuthFallBack;
import com.jalvivik.uim.dto.account.request.AccountQueryRequestDTO;
import com.jalvivik.uim.dto.account.request.AccountRegisterDTO;
import com.jalvivik.uim.entity.Account;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "统一授权")
@FeignClient(value = ApplicationInfo.JALVIVIK_SERVICE_NAME, fallback = AuthFallBack.class, path = AuthApi._PATH)
public interface AuthApi {

    /**
     * FEIGN PATH
     */
    static final String _PATH = "/auth";

    /**
     *
     * 功能说明：分页查询组织下没有在指定角色中的人员数据
     */
    @ApiOperation("分页查询组织下没有在指定角色中的人员数据")
    @RequestMapping(value = "/getOrgAccounts", method = RequestMethod.POST)
    IPage<AccountSimpleDTO> getOrgAccounts(@Valid @RequestBody OrgMemberQueryDTO query);

    /**
     *
     * 功能说明：查询组织下的账号分页数据
     */
    @ApiOperation("查询组织下的账号分页数据")
    @RequestMapping(value = "/getAccountPageByOrg", method = RequestMethod.POST)
    IPage<AccountSimpleDTO> getAccountPageByOrg(@Valid @RequestBody OrgMemberQueryDTO query);

    /**
     *
     * 功能说明： 查询角色下已分配的机构数据列表
     */
    @ApiOperation("查询角色下已分配的机构数据列表")
    @RequestMapping(value = "/getAuthOrgs", method = RequestMethod.POST)
    List<AuthOrgDTO> getAuthOrgs(@RequestParam("roleId") Long roleId);

    /**
     *
     * 功能说明： 保存角色人员授权数据
     */
    @ApiOperation("保存角色人员授权数据")
    @RequestMapping(value = "/saveRoleAccounts", method = RequestMethod.POST)
    Boolean saveRoleAccounts(@Valid @RequestBody RoleAccountsDTO roleAccounts);

    /**
     *
     * 功能说明： 保存角色机构授权
     */
    @ApiOperation("保存角色机构授权")
    @RequestMapping(value = "/saveRoleOrgs", method = RequestMethod.POST)
    Boolean saveRoleOrgs(@Valid @RequestBody RoleOrgsDTO roleOrgs);

    /**
     *
     * 功能说明： 保存人员授予角色(一个人只有一个角色)
     */
    @ApiOperation("保存人员授予角色(一个人只有一个角色)")
    @RequestMapping(value = "/saveAccountRole", method = RequestMethod.POST)
    Boolean saveAccountRole(@Valid @RequestBody AccountRoleDTO accountRole);

    /**
     *
     * 功能说明： 保存人员授予多个角色(一个人有多个角色)
     */
    @ApiOperation("保存人员授予多个角色(一个人有多个角色)")
    @RequestMapping(value = "/saveAccountMultiRoles", method = RequestMethod.POST)
    Boolean saveAccountMultiRoles(@Valid @RequestBody AccountMultiRolesDTO accountMultiRoles);

    /**
     *
     * 功能说明： 保存人员授予功能权限
     */
    @ApiOperation("保存人员授予功能权限")
    @RequestMapping(value = "/saveAccountFunctions", method = RequestMethod.POST)
    Boolean saveAccountFunctions(@Valid @RequestBody AccountFunctionsDTO accountFunctions);

    /**
     *
     * 功能说明： 删除账号授权数据
     */
    @ApiOperation("删除账号授权数据")
    @RequestMapping(value = "/deleteAccountAuth", method = RequestMethod.POST)
    Boolean deleteAccountAuth(@Valid @RequestBody List<Long> accountIds);

    /**
     *
     * 功能说明： 删除角色授权数据
     */
    @ApiOperation("删除角色授权数据")
    @RequestMapping(value = "/deleteRoleAuth", method = RequestMethod.POST)
    Boolean deleteRoleAuth(@Valid @RequestBody List<Long> roleIds);

    /**
     *
     * 功能说明：查询一个账号分组功能模块，ALLOW:允许 DENY:禁止
     */
    @ApiOperation("查询一个账号分组功能模块，ALLOW:允许 DENY:禁止")
    @RequestMapping(value = "/getAccountGroupFunctions", method = RequestMethod.POST)
    Map<String, List<ModuleAndPermissionDTO>> getAccountGroupFunctions(@RequestParam("accountId") Long accountId, @RequestParam("applicationCode") String applicationCode);

    /**
     *
     * 功能说明：加载指定人员功能及角色授权， 10:角色 30:功能
     */
    @ApiOperation("加载指定人员功能及角色授权，10:角色 30:功能 ")
    @RequestMapping(value = "/getAccountGroupAuhedFunctions", method = RequestMethod.POST)
    Map<Integer, List<Long>> getAccountGroupAuhedFunctions(@RequestParam("accountId") Long accountId, @RequestParam("applicationCode") String applicationCode);

    /**
     *
     * 功能说明：查询指定人员所有角色
     */
    @ApiOperation("查询指定人员所有角色")
    @RequestMapping(value = "/getAccountAllRoles", method = RequestMethod.POST)
    List<AccountAuthRolesDTO> getAccountAllRoles(@RequestParam("accountId") Long accountId, @RequestParam("applicationCode") String applicationCode);

    /**
     *
     * 功能说明：加载模块功能树
     */
    @ApiOperation("加载模块功能树")
    @RequestMapping(value = "/getModuleAndPermissionTree", method = RequestMethod.POST)
    List<ModuleAndPermissionDTO> getModuleAndPermissionTree(@SpringQueryMap ModuleAndPermissionQueryDTO query);

    /**
     *
     * 功能说明： 保存角色模块功能授权
     */
    @ApiOperation("保存角色模块功能授权")
    @RequestMapping(value = "/saveRoleFunctions", method = RequestMethod.POST)
    Boolean saveRoleFunctions(@Valid @RequestBody RoleFunctionsDTO roleFunctions);

    /**
     *
     * 功能说明： 查询登录用户授权的管理机构及其所有子级机构数据
     */
    @ApiOperation("查询登录用户授权的管理机构及其所有子级机构数据")
    @RequestMapping(value = "/getAllPermissionOrgs", method = RequestMethod.POST)
    List<PermissionOrgDTO> getAllPermissionOrgs();

    /**
     *
     * 功能说明： 查询登录用户授权机构的ID集合
     */
    @ApiOperation("查询登录用户授权机构的ID集合")
    @RequestMapping(value = "/getAuthOrgIds", method = RequestMethod.POST)
    List<Long> getAuthOrgIds();

    /**
     *
     * 功能说明： 查询登录用户授权的管理机构及其所有子级机构数据,并根据输入状态进行过滤
     */
    @ApiOperation("查询登录用户授权的管理机构及其所有子级机构数据,并根据输入状态进行过滤")
    @RequestMapping(value = "/getAllPermissionOrgsWithState", method = RequestMethod.POST)
    List<PermissionOrgDTO> getAllPermissionOrgsWithState(@Valid @RequestBody List<Integer> states);

    /**
     *
     * 功能说明： 查询登录用户授权的管理机构及其所有子级机构下的成员数据
     */
    @ApiOperation("查询登录用户授权的管理机构及其所有子级机构下的成员数据(返回分页)")
    @RequestMapping(value = "/getPermissionOrgAccounts", method = RequestMethod.POST)
    IPage<AccountSimpleDTO> getPermissionOrgAccounts(@Valid @RequestBody PermissionOrgMemberQueryDTO query);

    /**
     *
     * 功能说明： 查询登录用户授权的管理机构及其所有子级机构下的成员数据
     */
    @ApiOperation("查询登录用户授权的管理机构及其所有子级机构下的成员数据(返回列表)")
    @RequestMapping(value = "/getPermissionOrgAccountsList", method = RequestMethod.POST)
    List<AccountSimpleDTO> getPermissionOrgAccountsList();

    /**
     *
     * 功能说明： 查询登录用户授权的管理机构及其所有子级机构下的成员数据
     */
    @ApiOperation("查询登录用户授权的管理机构及其所有子级机构下的成员数据(返回列表详细信息)")
    @RequestMapping(value = "/getAllPermissionOrgAccountsList", method = RequestMethod.POST)
    List<AccountDetailDTO> getAllPermissionOrgAccountsList();

    /**
     *
     * 功能说明： 查询登录用户授权的功能
     */
    @ApiOperation("查询登录用户授权的功能")
    @RequestMapping(value = "/getAuthPermissions", method = RequestMethod.POST)
    List<AuthPermissionDTO> getAuthPermissions(@RequestParam("applicationCode") String applicationCode);

    /**
     *
     * 功能说明： 查询登录用户授权的模块和菜单
     */
    @ApiOperation("查询登录用户授权的模块和菜单")
    @RequestMapping(value = "/getAuthModulesAndMenus", method = RequestMethod.POST)
    List<AuthModuleDTO> getAuthModulesAndMenus(@RequestParam("applicationCode") String applicationCode);

    /**
     *
     * 功能说明： 注册新账号到当前用户登录系统（并加入与当前用户相同的组织）[登录后的用户使用]
     */
    @ApiOperation("注册新账号到当前用户登录系统（并加入与当前用户相同的组织）[登录后的用户使用]")
    @RequestMapping(value = "/registerToCurrentSystemAndInitOrgInfo", method = RequestMethod.POST)
    Long registerToCurrentSystemAndInitOrgInfo(@Valid @RequestBody AccountRegisterDTO accountRegister);

    /**
     *
     * 功能说明： 查询登录账号授权机构下的所有关联账号分页数据(账号管理)
     */
    @ApiOperation("查询登录账号授权机构下的所有关联账号分页数据(账号管理)")
    @RequestMapping(value = "/getOrgsAccountsPage", method = RequestMethod.POST)
    Page<Account> getOrgsAccountsPage(@Valid @RequestBody AccountQueryRequestDTO query);

    /**
     *
     * 功能说明： 分页查询角色下已分配此角色人员分页数据
     */
    @ApiOperation("分页查询角色下已分配此角色人员分页数据")
    @RequestMapping(value = "/getRoleSettingAccounts", method = RequestMethod.POST)
    IPage<RoleAccountShowDTO> getRoleSettingAccounts(@Valid @RequestBody RoleSettingPageQueryDTO query);

    /**
     *
     * 功能说明： 分页查询角色下可以分配此角色人员分页数据,不进行机构权限过滤
     */
    @ApiOperation("分页查询角色下可以分配此角色人员分页数据,不进行机构权限过滤")
    @RequestMapping(value = "/getRoleCandidateAccountsV2", method = RequestMethod.POST)
    IPage<RoleAccountShowDTO> getRoleCandidateAccountsV2(@Valid @RequestBody RoleSettingPageQueryDTO query);

    /**
     *
     * 功能说明： 分页查询角色下可以分配此角色人员分页数据
     */
    @ApiOperation("分页查询角色下可以分配此角色人员分页数据")
    @RequestMapping(value = "/getRoleCandidateAccounts", method = RequestMethod.POST)
    IPage<RoleAccountShowDTO> getRoleCandidateAccounts(@Valid @RequestBody RoleCandidatePageQueryDTO query);

    /**
     * @param roleId 角色ID
     *               功能说明： 获取机构数据，包括了是否授权的机构
     */
    @ApiOperation("获取机构数据，包括了是否授权的机构")
    @RequestMapping(value = "/getPermissionOrgsWithAuthed", method = RequestMethod.POST)
    List<OrgSelectDTO> getPermissionOrgsWithAuthed(@RequestParam("roleId") Long roleId);

    /**
     * 授权分组
     */
    static final String GROUP_ROLE = "ROLE";
    /**
     * The group name is a String. getAccountGroupAuhedFunctions does not use these names; it keys
     * its result by Integer codes, which its description gives as 10 for role grants and 30 for
     * function grants. A lookup such as result.get(GROUP_FUNCTION) on that map therefore returns
     * null, because a String never equals an Integer key. Keep this text in step with
     * AuthV2Api.GROUP_FUNCTION, which declares the same value.
     */
    static final String GROUP_FUNCTION = "FUNCTION";
    /**
     * The description of getAccountGroupFunctions says its String-keyed result separates allowed
     * entries from denied ones under ALLOW and DENY. This constant and GROUP_DENY are therefore
     * the keys for reading that map, for example result.get(AuthApi.GROUP_ALLOW) for the allowed
     * module and permission list. A key in different case, such as "allow", would not match,
     * because map lookups use String.equals, which is case sensitive.
     */
    static final String GROUP_ALLOW = "ALLOW";
    /**
     * Interface fields are implicitly public static final, and AuthV2Api declares all four group
     * names with identical values. A class that implements both interfaces must qualify these
     * names, for example AuthApi.GROUP_DENY. An unqualified GROUP_DENY inherited from both is
     * ambiguous and will not compile. Compare these values with equals rather than ==, since a
     * string deserialized from JSON is a separate object from this literal.
     */
    static final String GROUP_DENY = "DENY";
}
