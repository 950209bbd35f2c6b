/*
 * Brief view of an account within an organization, holding its IDs, personal and login names,
 * organization name, nickname, phone, avatar and the roles it holds.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 账号简要信息数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("账号简要信息")
public class AccountSimpleDTO implements Serializable {

    /**
     * AccountDetailDTO extends this class, and because its equals and hashCode call super, the
     * fields below also take part in that subclass's equality.
     */
    private static final long serialVersionUID = 393469149410771937L;

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("账号ID")
    private Long accountId;

    @ApiModelProperty("机构ID")
    private Long orgId;

    @ApiModelProperty("姓名")
    private String cnName;

    @ApiModelProperty("登录名")
    private String loginName;

    @ApiModelProperty("机构名称")
    private String orgName;

    @ApiModelProperty("昵称")
    private String nickName;

    @ApiModelProperty("手机号")
    private String phone;

    @ApiModelProperty("头像")
    private String logo;

    /**
     * The roles list is null until set; each SimpleRoleDTO in it carries its own checked flag.
     */
    @ApiModelProperty("角色")
    private List<SimpleRoleDTO> roles;

}
