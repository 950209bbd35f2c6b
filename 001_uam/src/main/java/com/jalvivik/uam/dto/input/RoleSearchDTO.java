/*
 * Role list query filtered by an account ID and a keyword; both may be null, and UamClientExample
 * sends it with both fields unset.
 */
package com.jalvivik.uam.dto.input;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 角色列表查询数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色查询数据对象")
public class RoleSearchDTO implements Serializable {

    private static final long serialVersionUID = 378162064906272634L;

    @ApiModelProperty("账号ID")
    private Long accountId;

    @ApiModelProperty("角色查询关键字")
    private String keyword;

}
