/*
 * Request to grant function permissions to one account, naming the account and the IDs of the
 * permissions.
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
 * 人员授予功能权限数据对象
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("人员功能授权数据对象")
public class AccountFunctionsDTO implements Serializable {

    private static final long serialVersionUID = 967445574056479689L;

    @ApiModelProperty("账号ID")
    private Long accountId;

    /**
     * permissionIds is null when absent and, being a List, may hold duplicates; this class neither
     * removes nor checks them.
     */
    @ApiModelProperty("功能权限ID集合")
    private List<Long> permissionIds;

}
