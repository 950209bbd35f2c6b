package com.jalvivik.uim.dto.account.request;

import com.jalvivik.mscore.page.Pageable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UIM accounts service (stubs/): a page of accounts among limited account ids.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AccountIdsPageQueryDTO extends Pageable {

    private List<Integer> states;

    private String keyword;

    private List<Long> limitedAccountIds;
}
