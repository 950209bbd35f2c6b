/*
 * Query input for accounts that a role can be granted to, adding an organization ID and a
 * sub-organization flag to the inherited query fields.
 */
package com.jalvivik.uam.dto.input;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 角色可以进行授权账号分页查询数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色可以进行授权账号分页查询数据对象")
public class RoleCandidatePageQueryDTO extends RoleSettingPageQueryDTO implements Serializable {

    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = -4585145042282147473L;

    /**
     * 机构ID
     */
    @ApiModelProperty(value = "机构ID", required = true)
    private Long orgId;

    /**
     * 是否包括所有下级机构
     */
    @ApiModelProperty("是否包括所有下级机构")
    private Boolean includeChildren;
}
