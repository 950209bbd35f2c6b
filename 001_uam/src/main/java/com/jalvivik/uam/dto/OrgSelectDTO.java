/*
 * One organization that can be picked, with its parent ID for building a tree and a flag saying
 * whether it is already granted.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 可选机构数据对象，包括是否已授权
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("可选机构")
public class OrgSelectDTO implements Serializable {

    private static final long serialVersionUID = 615674167628809384L;

    @ApiModelProperty("机构ID")
    private Long id;

    @ApiModelProperty("上级机构ID")
    private Long pid;

    @ApiModelProperty("机构名称")
    private String name;

    /**
     * authed is primitive and defaults to false, so an object built by the no-args constructor
     * starts out not granted.
     */
    @ApiModelProperty("是否已授权")
    private boolean authed;

}
