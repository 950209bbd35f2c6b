package com.jalvivik.uim.dto.account.request;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the UIM accounts service (stubs/): accounts by keyword and states.
 */
@Data
public class AccountKeywordDTO {

    private String keyword;

    private List<Integer> states;
}
