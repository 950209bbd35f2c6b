/*
 * Request pairing one account with one role to grant; both IDs are boxed Longs that stay null if
 * not supplied, and this class does no validation.
 */
package com.jalvivik.uam.dto.input;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人员授予角色数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("人员角色授权数据对象")
public class AccountRoleDTO implements Serializable {

    private static final long serialVersionUID = 696992198581961684L;

    @ApiModelProperty("账号ID")
    private Long accountId;

    @ApiModelProperty("角色ID")
    private Long roleId;

}
