/*
 * Brief view of an organization account with its ID, name, login name, nickname, avatar and
 * business type.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 组织账号简要信息数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("组织账号简要信息")
public class OrgAccountSimpleDTO implements Serializable {

    private static final long serialVersionUID = 926305663951542112L;

    @ApiModelProperty("组织账号ID")
    private Long id;

    @ApiModelProperty("名称")
    private String cnName;

    @ApiModelProperty("登录名")
    private String loginName;

    @ApiModelProperty("昵称")
    private String nickName;

    @ApiModelProperty("头像")
    private String logo;

    /**
     * bizType is a boxed Integer and is null when unset; this class gives no meaning to its
     * values.
     */
    @ApiModelProperty("业务类型")
    private Integer bizType;

}
