package com.jalvivik.amc.api;

import com.jalvivik.amc.entity.Module;

import java.util.List;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): its modules API; a null status takes every status.
 */
public interface ModuleApi {

    List<Module> getByApplication(Long applicationId, Integer status);

    List<Module> getByApplications(List<Long> applicationIds, Integer status);

    List<Module> getByIds(List<Long> ids);
}
