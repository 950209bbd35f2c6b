/*
 * Row of the account_auth table linking an account to one authorized object, whose kind is given
 * by bizType and whose ID is bizId.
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
 * 账号授权：账号的角色、模块、功能、机构
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@TableName("account_auth")
@ApiModel("账号授权")
public class AccountAuth extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1101548511276960189L;

    /**
     * MyBatis-Plus maps these fields to account_auth columns, by default turning camel case such
     * as accountId into account_id.
     */
    @ApiModelProperty("账号ID")
    private Long accountId;

    @ApiModelProperty("授权类型")
    private Integer bizType;

    /**
     * bizId has no fixed target table: it is read according to bizType, and the codes for each
     * kind are not defined in this class.
     */
    @ApiModelProperty("授权对象ID")
    private Long bizId;

}
