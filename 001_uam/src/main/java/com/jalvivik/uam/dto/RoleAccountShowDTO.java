/*
 * One account shown as granted to a role, with the grant's ID, the account ID, and the person's
 * name, login name and organization name.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 角色授权账号展示数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色授权账号")
public class RoleAccountShowDTO implements Serializable {

    private static final long serialVersionUID = 294789593148024873L;

    /**
     * id and accountId differ: the first names the grant record, the second the account it was
     * given to.
     */
    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("账号ID")
    private Long accountId;

    @ApiModelProperty("姓名")
    private String cnName;

    @ApiModelProperty("登录名")
    private String loginName;

    @ApiModelProperty("机构名称")
    private String orgName;

}
