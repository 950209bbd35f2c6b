/*
 * Declares a Feign client for the authorization service's /auth/open path with one POST call. The
 * call sends a RoleAndAccountsDTO as a JSON body and returns a Boolean, and failed calls are
 * answered by AuthOpenFallBack.
 */
package com.jalvivik.uam.api;

import com.jalvivik.uam.constant.ApplicationInfo;
import com.jalvivik.uam.dto.input.RoleAndAccountsDTO;
import com.jalvivik.uam.hystrix.AuthOpenFallBack;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This client uses the same service name as AuthApi, so saveRoleAccounts resolves to POST
 * /auth/open/saveRoleAccounts, not AuthApi's /auth/saveRoleAccounts.
 */
@Api(tags = "统一开放授权")
@FeignClient(value = ApplicationInfo.JALVIVIK_SERVICE_NAME, fallback = AuthOpenFallBack.class, path = AuthOpenApi._PATH)
public interface AuthOpenApi {

    /**
     * FEIGN PATH
     */
    static final String _PATH = "/auth/open";

    /**
     *
     * 功能说明：批量保存角色与账号的授权数据（一个人只能有一个角色）
     */
    @ApiOperation("批量保存角色与账号的授权数据（一个人只能有一个角色）")
    @RequestMapping(value = "/saveRoleAccounts", method = RequestMethod.POST)
    Boolean saveRoleAccounts(@Valid @RequestBody RoleAndAccountsDTO roleAndAccounts);
}
