/*
 * Extends the brief account view with gender and birthday, and can be built from an existing brief
 * view.
 */
package com.jalvivik.uam.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

/**
 * 账号详细信息数据对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@ApiModel("账号详细信息")
public class AccountDetailDTO extends AccountSimpleDTO implements Serializable {

    private static final long serialVersionUID = 3402983527310824497L;

    @ApiModelProperty("性别")
    private Integer gender;

    @ApiModelProperty("生日")
    private LocalDate birthday;

    /**
     * BeanUtils.copyProperties fills every inherited property that has a getter on simple and a
     * setter here; gender and birthday stay null because the source type has neither.
     */
    public AccountDetailDTO(AccountSimpleDTO simple) {
        BeanUtils.copyProperties(simple, this);
    }
}
