/*
 * Answers OrganizationAppApi calls with fixed results, none of which read their arguments.
 * Organization app lookups and openAll return a new empty list, open returns null, and closeAll
 * returns false. The class also extends JalvivikBaseFallback typed on OrganizationApp, so whatever
 * that base class provides is inherited here without change.
 */
package com.jalvivik.uam.hystrix;

import com.jalvivik.mscore.base.controller.impl.JalvivikBaseFallback;
import com.jalvivik.uam.api.OrganizationAppApi;
import com.jalvivik.uam.dto.OrganizationAppOpenDTO;
import com.jalvivik.uam.dto.OrganizationAppShowDTO;
import com.jalvivik.uam.entity.OrganizationApp;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class OrganizationAppFallBack extends JalvivikBaseFallback<OrganizationApp> implements OrganizationAppApi {

    @Override
    public List<OrganizationAppShowDTO> getByOrganization(@RequestParam("organizationId") Long organizationId) {
        return new ArrayList<>(0);
    }

    @Override
    public List<OrganizationAppShowDTO> getEntryApplicationsByOrganization(@RequestParam("organizationId") Long organizationId) {
        return new ArrayList<>(0);
    }

    @Override
    public List<OrganizationAppShowDTO> getByEntryApplicationId(@RequestParam("applicationId") Long id, @RequestParam("organizationId") Long organizationId) {
        return new ArrayList<>(0);
    }

    /**
     * A single open gives null while the batch openAll gives an empty list, so the two results
     * need different checks.
     */
    @Override
    public OrganizationApp open(@Valid @RequestBody OrganizationAppOpenDTO organizationAppOpen) {
        return null;
    }

    @Override
    public List<OrganizationApp> openAll(@Valid @RequestBody List<OrganizationAppOpenDTO> organizationAppOpenList) {
        return new ArrayList<>(0);
    }

    /**
     * Returns false for any id list and organizationId, including an empty list.
     */
    @Override
    public Boolean closeAll(@Valid @RequestBody List<Long> ids, @RequestParam("organizationId") Long organizationId) {
        return false;
    }
}
