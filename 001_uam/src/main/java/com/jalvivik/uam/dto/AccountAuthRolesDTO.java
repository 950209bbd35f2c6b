/*
 * Carries one role granted to an account: the grant record's ID, the account and role IDs, and the
 * role's code and name, with Lombok generating accessors, equals, hashCode and both constructors.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 账号授权的角色数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("账号授权的角色")
public class AccountAuthRolesDTO implements Serializable {

    private static final long serialVersionUID = 320632614595244864L;

    /**
     * The all-arguments constructor takes id, accountId, roleId, code and name in this declared
     * order, so reordering fields changes its signature.
     */
    @ApiModelProperty("授权ID")
    private Long id;

    @ApiModelProperty("账号ID")
    private Long accountId;

    @ApiModelProperty("角色ID")
    private Long roleId;

    @ApiModelProperty("角色代码")
    private String code;

    @ApiModelProperty("角色名称")
    private String name;

}
