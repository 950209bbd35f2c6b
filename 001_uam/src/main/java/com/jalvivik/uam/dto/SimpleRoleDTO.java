/*
 * Brief role entry with ID, code, name and remark plus a flag marking whether it is granted;
 * AccountSimpleDTO holds a list of these.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 角色简要信息数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色简要信息")
public class SimpleRoleDTO implements Serializable {

    private static final long serialVersionUID = 918068391693986686L;

    @ApiModelProperty("角色ID")
    private Long id;

    @ApiModelProperty("角色代码")
    private String code;

    @ApiModelProperty("角色名称")
    private String name;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * checked defaults to false, so roles in a newly built list read as not granted until set.
     */
    @ApiModelProperty("是否已授权")
    private boolean checked;

}
