/*
 * Request body that pairs one account id with several role ids. Lombok generates the accessors,
 * equals, hashCode and toString, plus an all-args constructor taking roleIds and then accountId.
 */
package com.jalvivik.uam.dto.input;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人员授予多个角色数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("人员授予多个角色数据对象")
public class AccountMultiRolesDTO implements Serializable {

    private static final long serialVersionUID = 818092421178759061L;

    @ApiModelProperty(value = "角色ID集合",required = true)
    private List<Long> roleIds;

    @ApiModelProperty(value = "账号ID",required = true)
    private Long accountId;

}
