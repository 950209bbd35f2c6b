/*
 * Row of the role_auth table linking a role to one authorized object, with bizType choosing the
 * kind of object and bizId its ID, the same shape AccountAuth uses for accounts.
 */
package com.jalvivik.uam.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.jalvivik.mscore.base.entity.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 角色授权：角色授权的机构、岗位、群组
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@TableName("role_auth")
@ApiModel("角色授权")
public class RoleAuth extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 379433952805155831L;

    @ApiModelProperty("角色ID")
    private Long roleId;

    @ApiModelProperty("授权类型")
    private Integer bizType;

    /**
     * bizId only makes sense together with bizType; two rows with the same bizId but different
     * bizType refer to different objects.
     */
    @ApiModelProperty("授权对象ID")
    private Long bizId;

}
