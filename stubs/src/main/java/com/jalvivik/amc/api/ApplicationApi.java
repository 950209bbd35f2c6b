package com.jalvivik.amc.api;

import com.jalvivik.amc.entity.Application;
import com.jalvivik.mscore.base.controller.JalvivikBaseApi;

import java.util.List;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): its applications API.
 */
public interface ApplicationApi extends JalvivikBaseApi<Application> {

    Application getByCode(String code);

    List<Application> getAllBySystem(Long systemId, Integer type, Long pid);

    /**
     * 应用的所有下级应用，withSelf 时包括其自身
     */
    List<Application> getByPid(Long pid, boolean withSelf);
}
