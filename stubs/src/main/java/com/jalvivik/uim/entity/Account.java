package com.jalvivik.uim.entity;

import com.jalvivik.mscore.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the UIM accounts service (stubs/): an account.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Account extends BaseEntity {

    private String cnName;

    private String loginName;

    private String nickName;

    private String phone;

    private String logo;

    private Long systemId;

    private Integer type;

    private Integer bizType;

    private Integer status;
}
