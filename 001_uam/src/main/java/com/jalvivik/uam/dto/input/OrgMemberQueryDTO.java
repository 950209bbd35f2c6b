/*
 * Paged query for members of an organization. The paging fields come from the Pageable parent
 * class. Lombok's all-args constructor covers only this class's four fields, and by default @Data
 * leaves the parent's fields out of equals and hashCode.
 */
package com.jalvivik.uam.dto.input;

import com.jalvivik.mscore.page.Pageable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 机构成员查询的数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("机构人员查询数据对象")
public class OrgMemberQueryDTO extends Pageable implements Serializable {

    private static final long serialVersionUID = 4677484670156704750L;

    @ApiModelProperty(value = "角色ID")
    private Long roleId;

    @ApiModelProperty(value = "机构ID", required = true)
    private Long orgId;

    /**
     * Boolean wrapper, so a caller can leave it null instead of choosing true or false.
     */
    @ApiModelProperty(value = "是否包括所有下级机构")
    private Boolean includeChildren;

    @ApiModelProperty(value = "用户账号查询关键字")
    private String keyword;

}
