package com.jalvivik.uim.dto.account.request;

import com.jalvivik.mscore.page.Pageable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UIM accounts service (stubs/): a page of accounts by keyword.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AccountQueryRequestDTO extends Pageable {

    private String keyword;
}
