/*
 * Reports failure for each InitApi initialisation call without acting on any account, organization
 * or role id.
 */
package com.jalvivik.uam.hystrix;

import com.jalvivik.uam.api.InitApi;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class InitFallBack implements InitApi {

    /**
     * Uses a primitive boolean here, unlike the boxed Boolean of the other classes, so the result
     * can never be null.
     */
    @Override
    public boolean doInit(@RequestParam("fromOrgAccountId") Long fromOrgAccountId,
                          @RequestParam("toOrgAccountId") Long toOrgAccountId) {
        return false;
    }

    @Override
    public boolean doOrgAccountInit(@RequestParam("toOrgAccountId") Long toOrgAccountId) {
        return false;
    }

    @Override
    public boolean doRoleRootOrgAuth(@RequestParam("roleId") Long roleId,
                                     @RequestParam("toOrgAccountId") Long toOrgAccountId) {
        return false;
    }
}
