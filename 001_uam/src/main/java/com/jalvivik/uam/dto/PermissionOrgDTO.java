/*
 * Full description of an authorized organization, covering its place in the hierarchy, names and
 * codes, code path, icon, state, sort number, location text and geographic position.
 */
package com.jalvivik.uam.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 登录用户授权的机构数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("授权机构")
public class PermissionOrgDTO implements Serializable {

    private static final long serialVersionUID = 828389069475754124L;

    @ApiModelProperty("机构ID")
    private Long id;

    @ApiModelProperty("上级机构ID")
    private Long pid;

    @ApiModelProperty("类型")
    private Integer type;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("简称")
    private String simpleName;

    @ApiModelProperty("代码")
    private String code;

    @ApiModelProperty("代码路径")
    private String codePath;

    @ApiModelProperty("别名")
    private String nickName;

    @ApiModelProperty("图标")
    private String logo;

    /**
     * state is a String while type is an Integer; both are kept as given, with no allowed-value
     * check here.
     */
    @ApiModelProperty("状态")
    private String state;

    @ApiModelProperty("排序")
    private Integer sortNumber;

    @ApiModelProperty("位置")
    private String location;

    /**
     * latitude and longitude are boxed Doubles, so a missing position is null rather than 0.0,
     * which would be a real point on the map.
     */
    @ApiModelProperty("纬度")
    private Double latitude;

    @ApiModelProperty("经度")
    private Double longitude;

}
