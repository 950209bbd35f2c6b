/*
 * Feign client for the JALVIVIK-UAM service under /init, declaring three POST calls that set up
 * data for organization accounts. Each call sends its Long ids as required request parameters and
 * gets back a boolean. InitFallBack is named as the fallback class for this client. The interface
 * states no required order between the calls.
 */
package com.jalvivik.uam.api;

import com.jalvivik.uam.constant.ApplicationInfo;
import com.jalvivik.uam.hystrix.InitFallBack;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 初始化数据接口
 *
 */
@Api(tags = "组织账号数据初始化")
@FeignClient(path = InitApi._PATH, value = ApplicationInfo.JALVIVIK_SERVICE_NAME, fallback = InitFallBack.class)
public interface InitApi {
    
    /**
     * Interface fields are implicitly static and final. The FeignClient annotation reads this path
     * through InitApi._PATH, so doInit resolves to /init/doInit.
     */
    String _PATH = "/init";
    
    /**
     * 根据组织账号信息初始化数据
     */
    @ApiOperation(value = "根据组织账号信息初始化数据")
    @RequestMapping(value = "/doInit", method = RequestMethod.POST)
    boolean doInit(@RequestParam(value = "fromOrgAccountId", required = true) final Long fromOrgAccountId,
			       @RequestParam(value = "toOrgAccountId", required = true) final Long toOrgAccountId);
    
    /**
     * 授权账号有机构根结点授权
     */
    @ApiOperation(value = "授权账号有机构根结点授权")
    @RequestMapping(value = "/doRoleRootOrgAuth", method = RequestMethod.POST)
    boolean doRoleRootOrgAuth(@RequestParam(value = "roleId", required = true) final Long roleId,
	                          @RequestParam(value = "toOrgAccountId", required = true) final Long toOrgAccountId);
    
    /**
     * 给一个确定的组织账号初始化数据
     */
    @ApiOperation(value = "给一个确定的组织账号初始化数据")
    @RequestMapping(value = "/doOrgAccountInit", method = RequestMethod.POST)
    boolean doOrgAccountInit(@RequestParam(value = "toOrgAccountId", required = true) final Long toOrgAccountId);
}
