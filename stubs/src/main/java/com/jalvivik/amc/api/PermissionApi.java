package com.jalvivik.amc.api;

import com.jalvivik.amc.entity.Permission;

import java.util.List;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): its permissions API.
 */
public interface PermissionApi {

    List<Permission> getByApplication(Long applicationId);

    List<Permission> getByApplications(List<Long> applicationIds, Integer status);

    List<Permission> getByIds(List<Long> ids);
}
