package com.jalvivik.stubs;

import static com.jalvivik.stubs.StubData.find;
import static com.jalvivik.stubs.StubData.first;
import static com.jalvivik.stubs.StubData.in;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalvivik.mscore.base.entity.BaseEntity;
import com.jalvivik.mscore.base.enums.DataStatus;
import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.uim.api.AccountApi;
import com.jalvivik.uim.api.OrganizationMemberApi;
import com.jalvivik.uim.api.PersonApi;
import com.jalvivik.uim.dto.account.request.AccountIdsPageQueryDTO;
import com.jalvivik.uim.dto.account.request.AccountKeywordDTO;
import com.jalvivik.uim.dto.account.request.AccountOrgLimitedQueryDTO;
import com.jalvivik.uim.dto.account.request.AccountRegisterDTO;
import com.jalvivik.uim.entity.Account;
import com.jalvivik.uim.entity.OrganizationMember;
import com.jalvivik.uim.entity.Person;
import com.jalvivik.uim.enums.AccountType;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Stand-in for the UIM accounts service (stubs/): its APIs over the stand-in data.
 */
public final class UimStubs {

    private UimStubs() {
    }

    @Service
    public static class AccountStub implements AccountApi {

        @Autowired
        private StubData data;

        @Override
        public Account get(Long id) {
            return first(data.accounts, x -> Objects.equals(id, x.getId()));
        }

        @Override
        public List<Account> getByIds(List<Long> ids) {
            return find(data.accounts, x -> in(ids, x.getId()));
        }

        @Override
        public List<Account> getByIdsWithoutOrgAccount(List<Long> ids) {
            return getByIds(ids);
        }

        @Override
        public IPage<Account> getAccountsPage(AccountIdsPageQueryDTO query) {
            return StubData.page(find(data.accounts, x -> in(query.getLimitedAccountIds(), x.getId())
                    && in(query.getStates(), x.getStatus()) && matches(x, query.getKeyword())), query);
        }

        @Override
        public Page<Account> getOrgsAccountsPage(AccountOrgLimitedQueryDTO query) {
            return StubData.page(find(data.accounts, x -> in(query.getAccountIds(), x.getId()) && matches(x, query.getKeyword())), query);
        }

        @Override
        public List<Long> getAccountIdsByKeywords(String keywords) {
            return ids(find(data.accounts, x -> matches(x, keywords)));
        }

        @Override
        public List<Long> getAccountIdsByKeywordsV2(AccountKeywordDTO query) {
            return ids(find(data.accounts, x -> matches(x, query.getKeyword()) && in(query.getStates(), x.getStatus())));
        }

        @Override
        public Set<Long> getAllOrgAccountIds() {
            return find(data.accounts, x -> Objects.equals(AccountType.ORGANIZATION.getCode(), x.getType()))
                    .stream().map(BaseEntity::getId).collect(Collectors.toSet());
        }

        @Override
        public Long registerToCurrentSystemAndOrg(AccountRegisterDTO register) {
            Account account = new Account();
            BeanUtils.copyProperties(register, account);
            account.setId(data.nextId());
            account.setSystemId(RequestContextHolder.getSystemId());
            account.setStatus(DataStatus.ENABLE.getCode());
            data.accounts.add(account);

            OrganizationMember member = new OrganizationMember();
            member.setId(data.nextId());
            member.setAccountId(account.getId());
            member.setOrganizationId(RequestContextHolder.getOrgAccountId());
            member.setOrgAccountId(RequestContextHolder.getOrgAccountId());
            data.organizationMembers.add(member);
            return account.getId();
        }

        private static boolean matches(Account account, String keyword) {
            return !StringUtils.hasText(keyword) || Objects.toString(account.getCnName(), "").contains(keyword)
                    || Objects.toString(account.getLoginName(), "").contains(keyword)
                    || Objects.toString(account.getNickName(), "").contains(keyword)
                    || Objects.toString(account.getPhone(), "").contains(keyword);
        }

        private static List<Long> ids(List<Account> accounts) {
            return accounts.stream().map(BaseEntity::getId).collect(Collectors.toList());
        }
    }

    @Service
    public static class PersonStub implements PersonApi {

        @Autowired
        private StubData data;

        @Override
        public List<Person> getPersons(List<Long> accountIds) {
            return find(data.persons, x -> in(accountIds, x.getAccountId()));
        }
    }

    @Service
    public static class OrganizationMemberStub implements OrganizationMemberApi {

        @Autowired
        private StubData data;

        @Override
        public OrganizationMember getByAccount(Long accountId) {
            return first(data.organizationMembers, x -> Objects.equals(accountId, x.getAccountId()));
        }

        @Override
        public List<OrganizationMember> getByAccounts(List<Long> accountIds) {
            return find(data.organizationMembers, x -> in(accountIds, x.getAccountId()));
        }
    }
}
