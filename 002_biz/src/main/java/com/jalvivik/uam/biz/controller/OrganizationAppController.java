/*
 * Serves the /organizationApp endpoints for listing, opening and closing applications for an
 * organization, delegating each to the baseService field inherited from JalvivikBaseController and
 * returning its result unchanged.
 */
package com.jalvivik.uam.biz.controller;

import com.jalvivik.mscore.base.controller.impl.JalvivikBaseController;
import com.jalvivik.uam.api.OrganizationAppApi;
import com.jalvivik.uam.biz.service.OrganizationAppService;
import com.jalvivik.uam.dto.OrganizationAppOpenDTO;
import com.jalvivik.uam.dto.OrganizationAppShowDTO;
import com.jalvivik.uam.entity.OrganizationApp;

import java.util.List;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统名称：应用系统权限
 * 类名称：OrganizationAppController 组织开通应用系统Controller
 */
@RestController
@RequestMapping("/organizationApp")
public class OrganizationAppController extends JalvivikBaseController<OrganizationAppService, OrganizationApp>
        implements OrganizationAppApi {

    @Override
    public List<OrganizationAppShowDTO> getByOrganization(@RequestParam("organizationId") Long organizationId) {
        return baseService.getByOrganization(organizationId);
    }

    /**
     * Same organization id input as getByOrganization, but routed to the entry-application query.
     */
    @Override
    public List<OrganizationAppShowDTO> getEntryApplicationsByOrganization(@RequestParam("organizationId") Long organizationId) {
        return baseService.getEntryApplicationsByOrganization(organizationId);
    }

    /**
     * Both the application id and the organization id are required request parameters.
     */
    @Override
    public List<OrganizationAppShowDTO> getByEntryApplicationId(@RequestParam("applicationId") Long applicationId, @RequestParam("organizationId") Long organizationId) {
        return baseService.getByEntryApplicationId(applicationId, organizationId);
    }

    /**
     * Opening one application goes through saveOrUpdate, so the service decides whether a record
     * is created or updated, and the saved entity is returned.
     */
    @Override
    public OrganizationApp open(@Valid @RequestBody OrganizationAppOpenDTO entity) {
        return baseService.saveOrUpdate(entity);
    }

    /**
     * The whole list goes to saveAll in a single call, and the saved entities come back.
     */
    @Override
    public List<OrganizationApp> openAll(@Valid @RequestBody List<OrganizationAppOpenDTO> entitys) {
        return baseService.saveAll(entitys);
    }

    /**
     * Closing takes the ids in the body and the organization as a parameter; the service's Boolean
     * is returned as is.
     */
    @Override
    public Boolean closeAll(@Valid @RequestBody List<Long> ids, @RequestParam("organizationId") Long organizationId) {
        return baseService.saveAllClosed(ids, organizationId);
    }
}
