/*
 * Serves paged account lists for role authorization: accounts that already hold a role, and
 * candidate accounts that could be given it. Each public method first checks the role through
 * BaseService.checkRoleId and builds an IPage from the query. It then gathers account ids from
 * AccountAuthService, AccountApi or organization membership. Finally it turns the rows into
 * RoleAccountShowDTO values carrying account names and comma-joined organization names. Paging
 * metadata is copied from the underlying page into a new result, and early exits return an empty
 * page that keeps the requested page number and size.
 */
package com.jalvivik.uam.biz.service.impl;

import com.jalvivik.mscore.base.entity.BaseEntity;
import com.jalvivik.mscore.base.enums.DataStatus;
import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.mscore.page.Pageable;
import com.jalvivik.uam.biz.service.AccountAuthService;
import com.jalvivik.uam.biz.service.RoleAccountSettingService;
import com.jalvivik.uam.dto.RoleAccountShowDTO;
import com.jalvivik.uam.dto.input.RoleCandidatePageQueryDTO;
import com.jalvivik.uam.dto.input.RoleSettingPageQueryDTO;
import com.jalvivik.uam.entity.AccountAuth;
import com.jalvivik.uam.enums.AccountAuthBizType;
import com.jalvivik.uim.api.AccountApi;
import com.jalvivik.uim.dto.account.request.AccountKeywordDTO;
import com.jalvivik.uim.entity.Account;
import com.jalvivik.uom.dto.org.response.MemberOrgDTO;
import com.jalvivik.uom.dto.org.response.OrgDTO;
import com.jalvivik.uom.entity.Org;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 角色授权接口实现
 * </p>
 *
 */
@Service
public class RoleAccountSettingServiceImpl implements RoleAccountSettingService {

    private static final Logger log = LoggerFactory.getLogger(RoleAccountSettingServiceImpl.class);

    @Autowired
    private BaseService baseService;

    @Autowired
    private AccountApi accountApi;

    @Autowired
    private AccountAuthService accountAuthService;

    /**
     * Passes the query's page number and size straight into a MyBatis-Plus Page as the current
     * page and the size, with no range check here.
     */
    protected IPage getPage(Pageable query) {
        int pageNumber = query.getPageNumber();
        int pageSize = query.getPageSize();

        return new Page(pageNumber, pageSize);
    }

    /**
     * Copies current, pages, size and total from the source page, so callers see the paging of the
     * underlying query. The records are replaced with the converted DTOs.
     */
    private IPage<RoleAccountShowDTO> showAuthedAccountPage(IPage page, List<RoleAccountShowDTO> data) {
        IPage<RoleAccountShowDTO> result = new Page<>();
        result.setRecords(data);
        result.setCurrent(page.getCurrent());
        result.setPages(page.getPages());
        result.setSize(page.getSize());
        result.setTotal(page.getTotal());
        return result;
    }

    /**
     * Loads account details and organization memberships in two bulk calls for all the account
     * ids, then builds one DTO per auth record in record order. Each DTO's id is the auth record's
     * id, not the account id.
     */
    private List<RoleAccountShowDTO> getShowAccountFromAuth(List<AccountAuth> records) {
        if (CollectionUtils.isEmpty(records)) {
            return new ArrayList<>(0);
        }

        List<Long> accountIds = records.stream().map(AccountAuth::getAccountId).collect(Collectors.toList());
        Map<Long, Account> accountMap = baseService.getAccountMap(accountIds);
        Map<Long, List<MemberOrgDTO>> orgMap = baseService.getAccountOrgMap(accountIds);

        List<RoleAccountShowDTO> data = new ArrayList<>(accountIds.size());
        for (AccountAuth record : records) {
            Long accountId = record.getAccountId();

            RoleAccountShowDTO authAccount = getRoleAccountShowDTO(accountMap, orgMap, accountId, record.getId());
            data.add(authAccount);
        }

        return data;
    }

    /**
     * Returns an empty list for null or empty keywords; otherwise returns the ids that AccountApi
     * matches.
     */
    private List<Long> getMatchAccountIds(String keywords) {
        List<Long> accountIds = new ArrayList<>(0);

        if (StringUtils.isNotEmpty(keywords)) {
            accountIds = accountApi.getAccountIdsByKeywords(keywords);
        }
        return accountIds;
    }

    /**
     * Pages the accounts that hold the role. The query selects only id_ and account_id and filters
     * by biz_type ROLE and biz_id. It is narrowed to keyword matches when keywords are given, and
     * organization account ids are excluded.
     */
    @Override
    public IPage<RoleAccountShowDTO> getRoleSettingAccounts(RoleSettingPageQueryDTO query) {

        Long roleId = query.getRoleId();
        // 判断入参角色是否固定, 只能对自定义角色设置授权数据
        baseService.checkRoleId(roleId);

        IPage queryPage = getPage(query);

        // 2. 构建角色授权查询条件
        QueryWrapper<AccountAuth> wrapper = new QueryWrapper<>();
        wrapper.eq("biz_type", AccountAuthBizType.ROLE.getCode());
        wrapper.eq("biz_id", roleId);
        wrapper.select("id_", "account_id");

        if (StringUtils.isNotEmpty(query.getKeywords())) {
            // 3. 角色分页查询, 先根据关键字查询账户信息
            List<Long> matchAccountIds = getMatchAccountIds(query.getKeywords());
            // When the keywords match no account, this returns an empty page at once instead of
            // adding an in-clause over an empty list.
            if (CollectionUtils.isEmpty(matchAccountIds)) {
                return emptyRoleAccountShowPage(queryPage);
            }
            wrapper.in("account_id", matchAccountIds);
        }

        // 3. 角色设置分页查询时，需要排除组织账号ID
        Set<Long> allOrgAccountIds = getAllOrgAccountIds();
        log.info("获取到组织账号数量：{}", allOrgAccountIds.size());

        // notIn is added only when there are ids to exclude.
        if (!CollectionUtils.isEmpty(allOrgAccountIds)) {
            wrapper.notIn("account_id", allOrgAccountIds);
        }

        IPage<AccountAuth> accountAuthPage = accountAuthService.getPage(queryPage, wrapper);
        List<RoleAccountShowDTO> data = getShowAccountFromAuth(accountAuthPage.getRecords());

        return showAuthedAccountPage(accountAuthPage, data);
    }

    /**
     * Pages enabled accounts that match the keywords and do not yet hold the role. Unlike
     * getRoleCandidateAccounts, it does not restrict the candidates by organization.
     */
    @Override
    public IPage<RoleAccountShowDTO> getRoleCandidateAccountsV2(RoleSettingPageQueryDTO query) {
        Long roleId = query.getRoleId();
        // 判断入参角色是否固定, 只能对自定义角色设置授权数据
        baseService.checkRoleId(roleId);

        IPage queryPage = getPage(query);

        // 1.1 根据待选择的角色信息，获取已经授权数据，列出已经授权的用户数据
        List<Long> authedAccountIds = accountAuthService.getAuthAccountIds(query.getRoleId());
        log.info("角色：{}，已经授权的用户账号数量为：{}", roleId, authedAccountIds.size());

        // 2.1 根据关键字，查询启用状态的账户ID
        String keywords = query.getKeywords();
        AccountKeywordDTO keyQuery = new AccountKeywordDTO();
        keyQuery.setKeyword(keywords);
        // Only accounts in the ENABLE state are requested.
        keyQuery.setStates(Collections.singletonList(DataStatus.ENABLE.getCode()));

        List<Long> allAccountIds = accountApi.getAccountIdsByKeywordsV2(keyQuery);
        log.info("角色：{}，排除了已经授权的用户账号后，可以授权账号数量为：{}", roleId, allAccountIds.size());
        if (CollectionUtils.isEmpty(allAccountIds)) {
            return emptyRoleAccountShowPage(queryPage);
        }

        // Drops ids that already hold the role from the matched list before paging.
        allAccountIds.removeAll(authedAccountIds);

        // 3.1 根据账户ID获取账户信息分页
        IPage<Account> accountsPage = baseService.getAccountsPage(allAccountIds, keywords,
                (int) queryPage.getCurrent(), (int) queryPage.getSize());

        // 3.2 组装账户数据
        List<RoleAccountShowDTO> data = getShowAuthAccountFromAccount(accountsPage.getRecords());

        // 4. 组装返回数据
        return showAuthedAccountPage(accountsPage, data);
    }

    /**
     * Every account id that AccountApi reports as an organization account; getRoleSettingAccounts
     * excludes these from its results.
     */
    private Set<Long> getAllOrgAccountIds() {
        // 列出所有存在组织机构用户账号数据，在这些数据中过滤原本的角色授权数据
        return accountApi.getAllOrgAccountIds();
    }

    /**
     * Pages candidates for the role drawn from organization members. The org list, optionally with
     * children, is cut down to the caller's permitted orgs for non-admin users under ranked
     * authorization. Its members, minus accounts already holding the role, are then paged with the
     * keyword filter.
     */
    @Override
    public IPage<RoleAccountShowDTO> getRoleCandidateAccounts(RoleCandidatePageQueryDTO query) {

        Long roleId = query.getRoleId();
        // 判断入参角色是否固定, 只能对自定义角色设置授权数据
        baseService.checkRoleId(roleId);

        IPage queryPage = getPage(query);

        Long orgId = query.getOrgId();
        // Both a null orgId and an orgId of 0 switch to the root organization's id.
        if (orgId == null || orgId < 1) {
            OrgDTO rootOrg = baseService.getRootOrg();
            log.info("设置默认的机构ID:{}", rootOrg.getId());
            orgId = rootOrg.getId();
        }

        // 1. 分类角色设置分页查询，先获取机构ID
        List<Long> allOrgIds = baseService.getAllOrgIds(orgId, query.getIncludeChildren());

        // Admins skip the ranked-authorization step and keep every org in allOrgIds.
        if (accountAuthService.getIsAdminRole(accountAuthService.getAccountRoles())) {
            log.info("用户:{},认定为管理员角色", RequestContextHolder.getAccountId());
        } else {
            // 2.1 根据机构ID和分级授权，获取机构可以授权机构ID
            log.info("用户:{},认定为业务系统角色", RequestContextHolder.getAccountId());
            // 2. 判断是否存在分级授权，如果存在则先获取
            boolean rankAuth = baseService.getRankAuth();
            // retainAll keeps only the orgs present in both lists; for example, orgs {1,2,3} with
            // permitted {2,5} leave {2}.
            if (rankAuth) {
                // 查询存在分级授权的机构ID
                List<Long> permissionOrgIds = accountAuthService.getAllPermissionOrgIds();
                // 交集
                allOrgIds.retainAll(permissionOrgIds);

                if (CollectionUtils.isEmpty(allOrgIds)) {
                    // 分级授权机构为空，则说明没有权限查询，返回空表
                    log.info("分级授权机构数量为空");
                    return emptyRoleAccountShowPage(queryPage);
                }
                log.info("分级授权机构数量:{}", allOrgIds.size());
                log.debug("分级授权机构:{}", allOrgIds);
            }
        }

        // 1.1 根据机构ID，机构成员数据
        List<Long> allOrgMemberIds = baseService.getAllOrgMemberIds(allOrgIds);

        // 1.2 根据待选择的角色信息，获取已经授权数据，列出已经授权的用户数据
        List<Long> authedAccountIds = accountAuthService.getAuthAccountIds(query.getRoleId());
        log.info("角色：{}，已经授权的用户账号数量为：{}", roleId, authedAccountIds.size());
        // The exclusion runs before the emptiness check below, so an empty page is returned when
        // every member already holds the role.
        allOrgMemberIds.removeAll(authedAccountIds);
        log.info("角色：{}，排除了已经授权的用户账号后，可以授权账号数量为：{}", roleId, allOrgMemberIds.size());

        // 2.1 根据账户ID获取账户信息分页
        if (CollectionUtils.isEmpty(allOrgMemberIds)) {
            return emptyRoleAccountShowPage(queryPage);
        }
        IPage<Account> accountsPage = baseService.getAccountsPage(allOrgMemberIds, query.getKeywords(),
                (int) queryPage.getCurrent(), (int) queryPage.getSize());

        // 3.1 组装账户数据
        List<RoleAccountShowDTO> data = getShowAuthAccountFromAccount(accountsPage.getRecords());

        // 4. 组装返回数据
        return showAuthedAccountPage(accountsPage, data);
    }

    /**
     * Builds DTOs from account rows. The account map comes from the rows themselves, so both the
     * DTO id and the account id are the account's id. toMap throws IllegalStateException on
     * duplicate account ids.
     */
    private List<RoleAccountShowDTO> getShowAuthAccountFromAccount(List<Account> records) {
        if (CollectionUtils.isEmpty(records)) {
            return new ArrayList<>(0);
        }

        Map<Long, Account> accountMap = records.stream().collect(Collectors.toMap(BaseEntity::getId, Function.identity()));
        Map<Long, List<MemberOrgDTO>> orgMap = baseService.getAccountOrgMap(new ArrayList<>(accountMap.keySet()));

        List<RoleAccountShowDTO> data = new ArrayList<>(records.size());
        for (Account record : records) {
            Long accountId = record.getId();

            RoleAccountShowDTO authAccount = getRoleAccountShowDTO(accountMap, orgMap, accountId, record.getId());
            data.add(authAccount);
        }

        return data;
    }

    /**
     * Shared by both conversions. Names are filled only when the account is found, and
     * organization names are joined with commas, so orgs named A and B give "A,B". Missing data
     * leaves those fields unset.
     */
    private RoleAccountShowDTO getRoleAccountShowDTO(Map<Long, Account> accountMap, Map<Long, List<MemberOrgDTO>> orgMap, Long accountId, Long id) {
        RoleAccountShowDTO authAccount = new RoleAccountShowDTO();
        authAccount.setId(id);
        authAccount.setAccountId(accountId);

        Account account = accountMap.get(accountId);
        if (account != null) {
            authAccount.setCnName(account.getCnName());
            authAccount.setLoginName(account.getLoginName());
        }

        List<MemberOrgDTO> memberOrg = orgMap.get(accountId);
        if (!CollectionUtils.isEmpty(memberOrg)) {
            String orgNames = memberOrg.stream().map(Org::getName).collect(Collectors.joining(","));
            authAccount.setOrgName(orgNames);
        }
        return authAccount;
    }

    /**
     * Keeps the requested current page and size but reports zero pages, zero total and no records.
     */
    private IPage<RoleAccountShowDTO> emptyRoleAccountShowPage(IPage queryPage) {
        IPage<RoleAccountShowDTO> result = new Page<>();
        result.setRecords(new ArrayList<>(0));
        result.setCurrent(queryPage.getCurrent());
        result.setPages(0L);
        result.setSize(queryPage.getSize());
        result.setTotal(0);
        return result;
    }
}
