package com.jalvivik.uim.dto.account.request;


import lombok.Data;

/**
 * Stand-in for the UIM accounts service (stubs/): a new account.
 */
@Data
public class AccountRegisterDTO {

    private String loginName;

    private String cnName;

    private String nickName;

    private String phone;
}
