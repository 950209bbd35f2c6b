/*
 * Paged query for members of authorized organizations, adding a keyword to the paging fields
 * inherited from Pageable.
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
 * 授权机构成员查询的数据对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("授权机构人员查询数据对象")
public class PermissionOrgMemberQueryDTO extends Pageable implements Serializable {

    private static final long serialVersionUID = 433965866666773349L;

    /**
     * The all-args constructor takes only keyword, so paging values are set separately; equals and
     * hashCode also compare the inherited fields because callSuper is set.
     */
    @ApiModelProperty("用户账号查询关键字")
    private String keyword;

}
