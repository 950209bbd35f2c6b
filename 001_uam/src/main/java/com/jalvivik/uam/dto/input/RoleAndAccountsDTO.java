/*
 * Grants one role to several accounts within a given organization account. All three fields are
 * marked required in the API docs. Lombok's all-args constructor takes orgAccountId, roleId and
 * accountIds in that order.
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
 * 角色和账号对象传输类，用于授权
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色授权批量账号数据对象")
public class RoleAndAccountsDTO implements Serializable {

    private static final long serialVersionUID = 4073971200017403199L;

    @ApiModelProperty(value = "组织账号ID", required = true)
    private Long orgAccountId;

    @ApiModelProperty(value = "角色ID",required = true)
    private Long roleId;

    @ApiModelProperty(value = "授权账号ID集合",required = true)
    private List<Long> accountIds;

}
