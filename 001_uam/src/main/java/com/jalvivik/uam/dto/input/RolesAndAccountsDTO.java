/*
 * Batch input pairing a list of role IDs with a list of account IDs; both are marked required only
 * in the API documentation, and nothing here checks them.
 */
package com.jalvivik.uam.dto.input;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 角色账号授权批量数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色账号授权批量数据对象")
public class RolesAndAccountsDTO implements Serializable {

    /**
     * Fixed serialization version; change it only when the field layout changes.
     */
    private static final long serialVersionUID = 4073971200017403189L;

    /**
     * 角色ID集合
     */
    @ApiModelProperty(value = "角色ID集合", required = true)
    private List<Long> roleIds;

    /**
     * 授权账号ID集合
     */
    @ApiModelProperty(value = "授权账号ID集合", required = true)
    private List<Long> accountIds;
}
