/*
 * Node of a module-and-function tree that marks each entry as granted or not and nests function
 * entries and child modules as lists of the same type.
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
 * 模块功能树形数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("模块功能树")
public class ModuleAndPermissionDTO implements Serializable {

    private static final long serialVersionUID = 736974160914817205L;

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("上级ID")
    private Long pid;

    @ApiModelProperty("代码")
    private String code;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("类型")
    private Integer type;

    /**
     * checked is a primitive boolean, so it defaults to false, cannot be null, and Lombok names
     * its getter isChecked.
     */
    @ApiModelProperty("是否授权")
    private boolean checked;

    @ApiModelProperty("功能")
    private List<ModuleAndPermissionDTO> functions;

    /**
     * Both children and functions are null until set, so code that walks the tree has to handle
     * null as well as empty lists.
     */
    @ApiModelProperty("下级模块")
    private List<ModuleAndPermissionDTO> children;

}
