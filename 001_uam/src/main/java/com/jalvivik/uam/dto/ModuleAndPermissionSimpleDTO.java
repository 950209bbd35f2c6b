/*
 * Module and function entry with a grant flag that nests function entries of the same type but has
 * no child-module list, so module hierarchy is carried only through pid.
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
 * 菜单及功能列表数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("菜单功能列表")
public class ModuleAndPermissionSimpleDTO implements Serializable {

    private static final long serialVersionUID = 302987052082849715L;

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("上级ID")
    private Long pid;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("代码")
    private String code;

    @ApiModelProperty("类型")
    private Integer type;

    /**
     * As a primitive, checked defaults to false, so an entry never marked reads the same as one
     * marked not granted.
     */
    @ApiModelProperty("是否授权")
    private boolean checked;

    @ApiModelProperty("功能")
    private List<ModuleAndPermissionSimpleDTO> functions;

}
