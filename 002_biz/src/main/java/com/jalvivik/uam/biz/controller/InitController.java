/*
 * Initializes data for a target organization account from a template account. doInit copies base
 * data through the AMC and CMC init services; doOrgAccountInit validates the target, finds the
 * template through the account's system, runs doInit, then grants every role of the target to its
 * root organization and to the target account itself. Each grant step binds the request context to
 * the target before calling RoleAuthV2Service, and doRoleRootOrgAuth grants a single role to the
 * root organization on its own.
 */
package com.jalvivik.uam.biz.controller;

import com.jalvivik.amc.api.AmcInitApi;
import com.jalvivik.amc.api.RoleApi;
import com.jalvivik.amc.api.SystemApi;
import com.jalvivik.amc.entity.Role;
import com.jalvivik.cmc.api.CmcInitApi;
import com.jalvivik.mscore.base.entity.BaseEntity;
import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.mscore.util.AssertUtil;
import com.jalvivik.uam.api.InitApi;
import com.jalvivik.uam.biz.service.RoleAuthV2Service;
import com.jalvivik.uam.biz.service.impl.BaseService;
import com.jalvivik.uam.dto.input.RolesAndAccountsDTO;
import com.jalvivik.uam.entity.RoleAuth;
import com.jalvivik.uam.enums.RoleAuthBizType;
import com.jalvivik.uim.entity.Account;
import com.jalvivik.uom.api.OrgApi;
import com.jalvivik.uom.dto.org.response.OrgDTO;
import com.jalvivik.uom.entity.Org;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 对外提供数据初始化相关服务
 */
@RestController
@RequestMapping("/init")
public class InitController implements InitApi {

    private static final Logger log = LoggerFactory.getLogger(InitController.class);

    @Autowired
    private AmcInitApi amcInitApi;

    @Autowired
    private CmcInitApi cmcInitApi;

    @Autowired
    private RoleAuthV2Service roleAuthV2Service;

    @Autowired
    private BaseService baseService;

    @Autowired
    private RoleApi roleApi;

    @Autowired
    private SystemApi systemApi;

    @Autowired
    private OrgApi orgApi;

    @Override
    public boolean doInit(@RequestParam("fromOrgAccountId") Long fromOrgAccountId, @RequestParam("toOrgAccountId") Long toOrgAccountId) {
        boolean success = amcInitApi.doInit(fromOrgAccountId, toOrgAccountId);
        log.info("Amc 组织账号数据初始化结果:{}", success);

        // The CMC init runs even when the AMC init returned false, because it is a separate
        // statement; only the final AND combines the two results.
        boolean cmcSuccess = cmcInitApi.doInit(fromOrgAccountId, toOrgAccountId);
        log.info("Cmc 组织账号数据初始化结果:{}",cmcSuccess);

        return success && cmcSuccess;
    }

    @Override
    public boolean doOrgAccountInit(@RequestParam("toOrgAccountId") Long toOrgAccountId) {
        // 0、校验组织账号数据, 并找到对应的模板组织账号
        Account orgAccount = baseService.getAccount(toOrgAccountId);
        // Preconditions are checked in this order: account, root organization, then the account's
        // system and its template org account id.
        AssertUtil.notNull(orgAccount, "组织账号不存在或者已经删除");

        boolean has = orgApi.checkHasRootOrg(toOrgAccountId);
        AssertUtil.isTrue(has, "要初始化的组织中没有机构数据，请先为此组织创建机构数据");

        Long systemId = orgAccount.getSystemId();
        com.jalvivik.amc.entity.System system = systemApi.get(systemId);
        AssertUtil.notNull(system, "组织账号对应的系统数据不存在或者已经删除");
        Long defaultOrgAccountId = system.getDefaultOrgAccountId();
        // gtZero requires the configured template id to be above zero; this id becomes the source
        // account for doInit.
        AssertUtil.gtZero(defaultOrgAccountId, "模板组织账号数据未配置");

        // 1、执行基础数据初始化
        if (!this.doInit(defaultOrgAccountId, toOrgAccountId)) {
            // A failed copy returns false before any role grants are made.
            return false;
        }

        // 2、获取组织账号对应的所有角色数据
        List<Role> roles = roleApi.getAllRolesByOrgAccount(toOrgAccountId, systemId);
        // Having no roles is not an error: a warning is logged and the method still returns true.
        if (CollectionUtils.isEmpty(roles)) {
            log.warn("组织账号:{}，没有角色数据，不进行角色授权数据初始化!", toOrgAccountId);
        } else {
            // 3、把组织账号对应角色全部授权给根组织
            Org root = orgApi.getRootOrg(toOrgAccountId);
            // Root organization grants are saved first, then the account grant; each helper binds
            // its own context beforehand.
            this.saveRoles2RootOrg(roles, root, toOrgAccountId);

            // 4、把组织账号对应的所有角色授权给组织账号
            this.saveRoles2OrgAccount(roles, toOrgAccountId);
        }

        log.info("组织账号：{}，数据初始化操作完成!", toOrgAccountId);
        return true;
    }

    /**
     * Grants every role to the org account in one saveRolesAccounts call with a single-element
     * account list, so roles 1, 2 and 3 become role ids [1, 2, 3] for account [toOrgAccountId].
     */
    private void saveRoles2OrgAccount(List<Role> roles, Long toOrgAccountId) {
        RolesAndAccountsDTO authData = new RolesAndAccountsDTO();
        authData.setAccountIds(Collections.singletonList(toOrgAccountId));
        authData.setRoleIds(roles.stream().map(BaseEntity::getId).collect(Collectors.toList()));

        // 提前bind上下文信息
        RequestContextHolder.bind(toOrgAccountId);
        roleAuthV2Service.saveRolesAccounts(authData);

        log.info("组织账号：{}，授权角色成功数量：{}", toOrgAccountId, roles.size());
    }

    /**
     * Grants to the root organization only roles it does not already hold, then saves them in one
     * batch; for roles 1, 2 and 3 with 2 already granted, two ORG-type RoleAuth rows for 1 and 3
     * are saved with the root id as bizId.
     */
    private void saveRoles2RootOrg(List<Role> roles, Org root,  Long toOrgAccountId) {
        // 提前bind上下文
        RequestContextHolder.bind(toOrgAccountId);

        // Existing grants are read once up front, so the loop only tests set membership.
        Set<Long> existRoleIds = roleAuthV2Service.getOrgAuthedRoleIds(root.getId());

        List<RoleAuth> auths =  new ArrayList<>(roles.size());
        for (Role role : roles) {
            // 已经存在的授权不进行重复授权
            if (existRoleIds.contains(role.getId())) {
                continue;
            }
            RoleAuth roleOrgAuth = new RoleAuth();
            roleOrgAuth.setRoleId(role.getId());
            roleOrgAuth.setBizType(RoleAuthBizType.ORG.getCode());
            roleOrgAuth.setBizId(root.getId());
            auths.add(roleOrgAuth);
        }

        // When every role was already granted the list is empty, and both the batch save and its
        // log are skipped.
        if (auths.size() > 0) {
            roleAuthV2Service.saveBatch(auths);
            log.info("机构：{}，授权角色成功数量：{}", root, auths.size());
        }
    }

    @Override
    public boolean doRoleRootOrgAuth(@RequestParam("roleId") Long roleId, @RequestParam("toOrgAccountId") Long toOrgAccountId) {
        // The context is bound before the root lookup because getRootOrg takes no account
        // argument.
        RequestContextHolder.bind(toOrgAccountId);
        OrgDTO root = baseService.getRootOrg();
        Role role = roleApi.get(roleId);
        AssertUtil.notNull(role, "角色ID不正确或者角色不属于组织账号["+ toOrgAccountId + "]");

        // Unlike saveRoles2RootOrg, no check for an existing grant of this role to the root is
        // made before saving.
        RoleAuth roleOrgAuth = new RoleAuth();
        roleOrgAuth.setRoleId(roleId);
        roleOrgAuth.setBizType(RoleAuthBizType.ORG.getCode());
        roleOrgAuth.setBizId(root.getId());
        roleAuthV2Service.save(roleOrgAuth, true);
        log.info("角色：{}，机构：{}，授权成功", roleId, root);

        return true;
    }
}
