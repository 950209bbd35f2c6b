package com.jalvivik.uim.dto.account.request;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UIM accounts service (stubs/): a page of accounts by keyword among the given accounts.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AccountOrgLimitedQueryDTO extends AccountQueryRequestDTO {

    private List<Long> accountIds;

    public AccountOrgLimitedQueryDTO(AccountQueryRequestDTO query) {
        setKeyword(query.getKeyword());
        setPageNumber(query.getPageNumber());
        setPageSize(query.getPageSize());
    }
}
