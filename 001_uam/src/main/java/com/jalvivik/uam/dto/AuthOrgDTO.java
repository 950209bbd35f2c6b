/*
 * Holds one organization granted to a role: the grant record's ID, the organization's ID, and its
 * full name, short name and code.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 角色授权的机构数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色授权的机构")
public class AuthOrgDTO implements Serializable {

    private static final long serialVersionUID = 849834276058519260L;

    /**
     * id names the grant record, not the organization; orgId identifies the organization itself.
     */
    @ApiModelProperty("授权ID")
    private Long id;

    @ApiModelProperty("机构ID")
    private Long orgId;

    @ApiModelProperty("机构名称")
    private String name;

    @ApiModelProperty("机构简称")
    private String nickName;

    @ApiModelProperty("机构代码")
    private String code;

}
