/*
 * Feign client for organization-application records under /organizationApp on the same service. It
 * inherits the generic operations of JalvivikBaseApi, typed to OrganizationApp. The query calls
 * take an organization id, and for one of them an entry application id as well, and return
 * OrganizationAppShowDTO lists. The open and openAll calls send validated OrganizationAppOpenDTO
 * bodies and return OrganizationApp entities. closeAll sends a list of ids together with the
 * organization id. OrganizationAppFallBack is the declared fallback class.
 */
package com.jalvivik.uam.api;

import com.jalvivik.mscore.base.controller.JalvivikBaseApi;
import com.jalvivik.uam.constant.ApplicationInfo;
import com.jalvivik.uam.dto.OrganizationAppOpenDTO;
import com.jalvivik.uam.dto.OrganizationAppShowDTO;
import com.jalvivik.uam.entity.OrganizationApp;
import com.jalvivik.uam.hystrix.OrganizationAppFallBack;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 组织的应用
 *
 */
@Api(tags = "组织应用")
@FeignClient(path = OrganizationAppApi._PATH, value = ApplicationInfo.JALVIVIK_SERVICE_NAME, fallback = OrganizationAppFallBack.class)
public interface OrganizationAppApi extends JalvivikBaseApi<OrganizationApp> {

    /**
     * Prefix joined to every mapping below, so getByOrganization resolves to
     * /organizationApp/getByOrganization.
     */
    String _PATH = "/organizationApp";

    /**
     * The queries use POST, yet the ids go as required request parameters rather than in a body.
     */
    @ApiOperation(value = "查询组织开通的应用数据", notes = "查询组织开通的应用数据")
    @RequestMapping(value = "/getByOrganization", method = RequestMethod.POST)
    List<OrganizationAppShowDTO> getByOrganization(@RequestParam(value = "organizationId", required = true) final Long organizationId);

    /**
     * Same organizationId parameter as getByOrganization, but mapped to its own path,
     * /getEntryApplicationsByOrganization.
     */
    @ApiOperation(value = "加载系统已开通的入口应用列表", notes = "加载系统已开通的入口应用列表")
    @RequestMapping(value = "/getEntryApplicationsByOrganization", method = RequestMethod.POST)
    List<OrganizationAppShowDTO> getEntryApplicationsByOrganization(@RequestParam(value = "organizationId", required = true) final Long organizationId);

    /**
     * Needs both parameters: the entry application id and the organization it is looked up in.
     */
    @ApiOperation(value = "根据入口应用ID查询所有的应用开通数据", notes = "根据入口应用ID查询所有的应用开通数据")
    @RequestMapping(value = "/getByEntryApplicationId", method = RequestMethod.POST)
    List<OrganizationAppShowDTO> getByEntryApplicationId(@RequestParam(value = "applicationId", required = true) final Long applicationId,
                                                         @RequestParam(value = "organizationId", required = true) final Long organizationId);

    @ApiOperation(value = "创建或者更新单个对象")
    @RequestMapping(value = "/open", method = RequestMethod.POST)
    OrganizationApp open(@Valid @RequestBody final OrganizationAppOpenDTO orgAppDTO);

    /**
     * 批量创建组织应用信息
     */
    @ApiOperation(value = "批量创建组织应用信息")
    @RequestMapping(value = "/openAll", method = RequestMethod.POST)
    List<OrganizationApp> openAll(@Valid @RequestBody final List<OrganizationAppOpenDTO> orgAppDTOs);

    /**
     * The id list goes in the JSON body while organizationId goes as a request parameter, so a
     * caller must supply both. The result is a Boolean wrapper rather than a primitive boolean.
     */
    @ApiOperation(value = "批量关闭组织应用信息")
    @RequestMapping(value = "/closeAll", method = RequestMethod.POST)
    Boolean closeAll(@Valid @RequestBody final List<Long> orgAppIds, @RequestParam(value = "organizationId", required = true) final Long organizationId);
}
