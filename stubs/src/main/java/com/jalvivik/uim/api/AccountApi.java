package com.jalvivik.uim.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalvivik.mscore.base.controller.JalvivikBaseApi;
import com.jalvivik.uim.dto.account.request.AccountIdsPageQueryDTO;
import com.jalvivik.uim.dto.account.request.AccountKeywordDTO;
import com.jalvivik.uim.dto.account.request.AccountOrgLimitedQueryDTO;
import com.jalvivik.uim.dto.account.request.AccountRegisterDTO;
import com.jalvivik.uim.entity.Account;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for the UIM accounts service (stubs/): its accounts API.
 */
public interface AccountApi extends JalvivikBaseApi<Account> {

    List<Account> getByIds(List<Long> ids);

    List<Account> getByIdsWithoutOrgAccount(List<Long> ids);

    /**
     * 限定账号中，状态与关键字匹配的账号分页
     */
    IPage<Account> getAccountsPage(AccountIdsPageQueryDTO query);

    Page<Account> getOrgsAccountsPage(AccountOrgLimitedQueryDTO query);

    List<Long> getAccountIdsByKeywords(String keywords);

    List<Long> getAccountIdsByKeywordsV2(AccountKeywordDTO query);

    /**
     * 所有组织账号ID
     */
    Set<Long> getAllOrgAccountIds();

    /**
     * 在当前系统注册新账号，并加入当前组织
     */
    Long registerToCurrentSystemAndOrg(AccountRegisterDTO register);
}
