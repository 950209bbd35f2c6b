package com.jalvivik.amc.api;

import com.jalvivik.mscore.base.controller.JalvivikBaseApi;

/**
 * Stand-in for the AMC applications, roles and permissions service (stubs/): its systems API.
 */
public interface SystemApi extends JalvivikBaseApi<com.jalvivik.amc.entity.System> {
}
