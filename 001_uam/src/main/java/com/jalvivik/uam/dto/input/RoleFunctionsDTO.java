/*
 * Input for granting one role modules and permissions as two ID lists; Lombok generates the
 * getters, setters, equals, hashCode, toString and both constructors.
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
 * 角色模块功能授权数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("角色模块功能授权数据对象")
public class RoleFunctionsDTO implements Serializable {

    /**
     * An explicit version ID, so recompiling alone does not break deserialization of stored or
     * transmitted instances.
     */
    private static final long serialVersionUID = 2971290211549130240L;

    /**
     * 角色ID
     */
    @ApiModelProperty(value = "角色ID", required = true)
    private Long roleId;

    /**
     * 授权模块ID集合
     */
    @ApiModelProperty("授权模块ID集合")
    private List<Long> moduleIds;

    /**
     * 授权权限ID集合
     */
    @ApiModelProperty("授权权限ID集合")
    private List<Long> permissionIds;
}
