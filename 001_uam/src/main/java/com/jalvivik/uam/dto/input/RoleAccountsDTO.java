/*
 * Request body granting one role to a list of accounts. Only roleId is marked required in the API
 * docs, so accountIds may be left absent.
 */
package com.jalvivik.uam.dto.input;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 授权传输数据类
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色账号授权数据")
public class RoleAccountsDTO implements Serializable {

    private static final long serialVersionUID = 6650479813781152910L;

    @ApiModelProperty(value = "角色ID",required = true)
    private Long roleId;

    @ApiModelProperty(value = "授权账号ID集合")
    private List<Long> accountIds;

}
