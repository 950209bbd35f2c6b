/*
 * Identifies one granted function permission by its ID, code and name, with Lombok generating
 * accessors, value equality and both constructors.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 授权的功能数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("授权的功能")
public class AuthPermissionDTO implements Serializable {

    private static final long serialVersionUID = 412856123019711281L;

    @ApiModelProperty("功能ID")
    private Long id;

    @ApiModelProperty("功能代码")
    private String code;

    @ApiModelProperty("功能名称")
    private String name;

}
