/*
 * Declares a Feign client for the /auth/v2 endpoints of the same authorization service, and every
 * call is a POST. Role grants come in two parallel sets, tenant role grants and template role
 * grants. Each set pairs a load call with a save call for menus (modules), and has a second
 * load-and-save pair for the functions under those menus. Loads identify the role and application
 * by roleId and applicationId query parameters, while saves send the chosen ids as a JSON array
 * body. Remaining calls search roles, save roles and accounts in bulk, and read the logged-in
 * user's roles and joined organization accounts; failed calls are answered by AuthV2FallBack.
 */
package com.jalvivik.uam.api;

import com.jalvivik.uam.constant.ApplicationInfo;
import com.jalvivik.uam.dto.ModuleAndPermissionSimpleDTO;
import com.jalvivik.uam.dto.OrgAccountSimpleDTO;
import com.jalvivik.uam.dto.SimpleRoleDTO;
import com.jalvivik.uam.dto.input.RoleSearchDTO;
import com.jalvivik.uam.dto.input.RolesAndAccountsDTO;
import com.jalvivik.uam.hystrix.AuthV2FallBack;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * /auth/v2 is prepended to each mapping, so saveRoleModules(5, [1, 2]) becomes POST
 * /auth/v2/saveRoleModules?roleId=5 with body [1,2]. saveApplicationRoleModules adds applicationId
 * to that query string, while the other save calls pass only roleId. Feign requires AuthV2FallBack
 * to implement this interface, so an added method needs a fallback implementation there too.
 */
@Api(tags = "统一授权【V2】")
@FeignClient(value = ApplicationInfo.JALVIVIK_SERVICE_NAME, fallback = AuthV2FallBack.class, path = AuthV2Api._PATH)
public interface AuthV2Api {

    /**
     * FEIGN PATH
     */
    static final String _PATH = "/auth/v2";

    /**
     *
     * 功能说明：加载角色对应的菜单列表数据[租户角色授权]
     */
    @ApiOperation("加载角色对应的菜单列表数据[租户角色授权]")
    @RequestMapping(value = "/getApplicationModuleList", method = RequestMethod.POST)
    List<ModuleAndPermissionSimpleDTO> getApplicationModuleList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId);

    /**
     *
     * 功能说明： 保存角色对应的菜单列表权限数据[租户角色授权]
     */
    @ApiOperation("保存角色对应的菜单列表权限数据[租户角色授权]")
    @RequestMapping(value = "/saveRoleModules", method = RequestMethod.POST)
    Boolean saveRoleModules(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> moduleIds);

    /**
     *
     * 功能说明： 保存应用下角色对应的菜单列表权限数据[租户角色授权]
     */
    @ApiOperation("保存应用下角色对应的菜单列表权限数据[租户角色授权]")
    @RequestMapping(value = "/saveApplicationRoleModules", method = RequestMethod.POST)
    Boolean saveApplicationRoleModules(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId, @Valid @RequestBody List<Long> moduleIds);

    /**
     *
     * 功能说明： 加载角色对应的菜单列表下的功能数据[租户角色授权]
     */
    @ApiOperation("加载角色对应的菜单列表下的功能数据[租户角色授权]")
    @RequestMapping(value = "/getApplicationModuleFunctionList", method = RequestMethod.POST)
    List<ModuleAndPermissionSimpleDTO> getApplicationModuleFunctionList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId);

    /**
     *
     * 功能说明： 保存角色对应的菜单列表功能权限数据[租户角色授权]
     */
    @ApiOperation("保存角色对应的菜单列表功能权限数据[租户角色授权]")
    @RequestMapping(value = "/saveRoleModuleFunctions", method = RequestMethod.POST)
    Boolean saveRoleModuleFunctions(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> functionIds);

    /**
     *
     * 功能说明：加载角色对应的菜单列表数据[模板角色授权]
     */
    @ApiOperation("加载角色对应的菜单列表数据[模板角色授权]")
    @RequestMapping(value = "/getApplicationSystemModuleList", method = RequestMethod.POST)
    List<ModuleAndPermissionSimpleDTO> getApplicationSystemModuleList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId);

    /**
     *
     * 功能说明： 保存角色对应的菜单列表权限数据[模板角色授权]
     */
    @ApiOperation("保存角色对应的菜单列表权限数据[模板角色授权]")
    @RequestMapping(value = "/saveRoleSystemModules", method = RequestMethod.POST)
    Boolean saveRoleSystemModules(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> moduleIds);

    /**
     *
     * 功能说明： 加载角色对应的菜单列表下的功能数据[模板角色授权]
     */
    @ApiOperation("加载角色对应的菜单列表下的功能数据[模板角色授权]")
    @RequestMapping(value = "/getApplicationSystemModuleFunctionList", method = RequestMethod.POST)
    List<ModuleAndPermissionSimpleDTO> getApplicationSystemModuleFunctionList(@RequestParam("roleId") Long roleId, @RequestParam("applicationId") Long applicationId);

    /**
     *
     * 功能说明： 保存角色对应的菜单列表功能权限数据[模板角色授权]
     */
    @ApiOperation("保存角色对应的菜单列表功能权限数据[模板角色授权]")
    @RequestMapping(value = "/saveRoleSystemModuleFunctions", method = RequestMethod.POST)
    Boolean saveRoleSystemModuleFunctions(@RequestParam("roleId") Long roleId, @Valid @RequestBody List<Long> functionIds);

    /**
     *
     * 功能说明： 查询角色列表数据
     */
    @ApiOperation("查询角色列表数据")
    @RequestMapping(value = "/getRoleList", method = RequestMethod.POST)
    List<SimpleRoleDTO> getRoleList(@Valid @RequestBody RoleSearchDTO roleSearch);

    /**
     *
     * 功能说明： 批量保存角色与账号的授权数据
     */
    @ApiOperation("批量保存角色与账号的授权数据")
    @RequestMapping(value = "/saveRolesAccounts", method = RequestMethod.POST)
    Boolean saveRolesAccounts(@Valid @RequestBody RolesAndAccountsDTO rolesAccounts);

    /**
     *
     * 功能说明： 获取当前登录用户的授权角色数据
     */
    @ApiOperation("获取当前登录用户的授权角色数据")
    @RequestMapping(value = "/getCurrentUserRoles", method = RequestMethod.POST)
    List<SimpleRoleDTO> getCurrentUserRoles();

    /**
     *
     * 功能说明： 获取当前登录用户加入的组织账号数据
     */
    @ApiOperation("获取当前登录用户加入的组织账号数据")
    @RequestMapping(value = "/getCurrentUserJoinOrganizations", method = RequestMethod.POST)
    List<OrgAccountSimpleDTO> getCurrentUserJoinOrganizations();

    /**
     * 授权分组
     */
    static final String GROUP_ROLE = "ROLE";
    /**
     * This value mirrors AuthApi.GROUP_FUNCTION character for character. No method in this
     * interface takes or returns a group name, so these values matter only to code that also reads
     * AuthApi's grouped results. Changing one copy without the other would make keys built from
     * AuthV2Api miss entries keyed with AuthApi's value.
     */
    static final String GROUP_FUNCTION = "FUNCTION";
    /**
     * Because it equals AuthApi.GROUP_ALLOW, a String key built from either constant finds the
     * same entry in any map whose keys are compared with equals.
     */
    static final String GROUP_ALLOW = "ALLOW";
    /**
     * Like the other three group names, this constant is inherited by every implementor of this
     * interface. Code that implements both this interface and AuthApi has to refer to it as
     * AuthV2Api.GROUP_DENY.
     */
    static final String GROUP_DENY = "DENY";
}
