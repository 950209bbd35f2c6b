/*
 * Input for granting one role access to a list of organizations by ID; Lombok generates the
 * accessors and both constructors.
 */
package com.jalvivik.uam.dto.input;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 角色机构授权数据
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色机构授权数据")
public class RoleOrgsDTO implements Serializable {

    /**
     * Keep this value while the fields stay the same; changing it makes earlier serialized data
     * unreadable.
     */
    private static final long serialVersionUID = 6650479813781152910L;

    /**
     * 角色ID
     */
    @ApiModelProperty(value = "角色ID", required = true)
    private Long roleId;

    /**
     * 授权机构ID集合
     */
    @ApiModelProperty("授权机构ID集合")
    private List<Long> orgIds;
}
