package com.jalvivik.uim.api;

import com.jalvivik.uim.entity.OrganizationMember;

import java.util.List;

/**
 * Stand-in for the UIM accounts service (stubs/): its organization members API.
 */
public interface OrganizationMemberApi {

    OrganizationMember getByAccount(Long accountId);

    List<OrganizationMember> getByAccounts(List<Long> accountIds);
}
