/*
 * Paged query for accounts already granted a given role, combining the role ID and an account
 * keyword with the paging fields of Pageable.
 */
package com.jalvivik.uam.dto.input;

import com.jalvivik.mscore.page.Pageable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 角色已授权账号分页查询数据对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色已授权账号分页查询数据对象")
public class RoleSettingPageQueryDTO extends Pageable implements Serializable {

    private static final long serialVersionUID = 536950483876412504L;

    @ApiModelProperty("角色ID")
    private Long roleId;

    /**
     * The all-args constructor takes roleId and keywords only; inherited paging values are set
     * separately, and equals compares them as well.
     */
    @ApiModelProperty("账号查询关键字")
    private String keywords;

}
