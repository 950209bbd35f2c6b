/*
 * Answers the single AuthOpenApi call with a fixed failure.
 */
package com.jalvivik.uam.hystrix;

import com.jalvivik.uam.api.AuthOpenApi;
import com.jalvivik.uam.dto.input.RoleAndAccountsDTO;

import javax.validation.Valid;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 认证授权开放接口降级
 */
@Component
public class AuthOpenFallBack implements AuthOpenApi {

    @Override
    public Boolean saveRoleAccounts(@Valid @RequestBody RoleAndAccountsDTO roleAndAccountsDTO) {
        // Boolean.FALSE is returned whatever role and accounts are sent.
        return Boolean.FALSE;
    }

}
