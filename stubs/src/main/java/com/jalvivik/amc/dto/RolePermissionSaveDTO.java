package com.jalvivik.amc.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): a role's modules and functions to save.
 */
@Data
@AllArgsConstructor
public class RolePermissionSaveDTO {

    private Long roleId;

    private List<Long> moduleIds;

    private List<Long> permissionIds;
}
