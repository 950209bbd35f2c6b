/*
 * Accepts one role and a list of accounts, binds the request context from the body's org account,
 * and reuses the multi-role save of RoleAuthV2Service by wrapping the single role id in a
 * one-element list.
 */
package com.jalvivik.uam.biz.controller;

import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.uam.api.AuthOpenApi;
import com.jalvivik.uam.biz.service.RoleAuthV2Service;
import com.jalvivik.uam.dto.input.RoleAndAccountsDTO;
import com.jalvivik.uam.dto.input.RolesAndAccountsDTO;

import java.util.Collections;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 角色授权Controller接口
 */
@RestController
@RequestMapping("/auth/open")
public class AuthOpenController implements AuthOpenApi {

    @Autowired
    private RoleAuthV2Service roleAuthV2Service;

    @Override
    public Boolean saveRoleAccounts(@Valid @RequestBody RoleAndAccountsDTO roleAndAccountsDTO) {
        // Binding happens before the service call so that the save runs with this org account's
        // context already in place.
        RequestContextHolder.bindAllContext(roleAndAccountsDTO.getOrgAccountId());

        RolesAndAccountsDTO param = new RolesAndAccountsDTO();
        // A role id of 5 becomes the list [5]; the account ids pass through as given.
        param.setRoleIds(Collections.singletonList(roleAndAccountsDTO.getRoleId()));
        param.setAccountIds(roleAndAccountsDTO.getAccountIds());

        return roleAuthV2Service.saveRolesAccounts(param);
    }
}
