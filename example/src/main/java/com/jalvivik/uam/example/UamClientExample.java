/*
 * Runs a Spring Boot client that calls the authorization service through Feign clients, sends each
 * request with fixed account headers, and prints each result as JSON. start loads the uam-client
 * settings and builds the context; Feign proxies from com.jalvivik.uam.api and beans scanned from
 * com.jalvivik.uam.hystrix are injected into the command line runner. Once the context is ready,
 * the runner makes five calls in order and writes each answer with the ObjectMapper that carries
 * the page mapping module.
 */
package com.jalvivik.uam.example;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.jalvivik.uam.api.AuthApi;
import com.jalvivik.uam.api.AuthV2Api;
import com.jalvivik.uam.api.OrganizationAppApi;
import com.jalvivik.uam.dto.input.ModuleAndPermissionQueryDTO;
import com.jalvivik.uam.dto.input.PermissionOrgMemberQueryDTO;
import com.jalvivik.uam.dto.input.RoleSearchDTO;

import feign.RequestInterceptor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * 调用方示例：以统一授权的 Feign 客户端（带降级）调用 UAM 服务，并打印结果
 */
@SpringBootApplication(scanBasePackages = "com.jalvivik.uam.hystrix", exclude = DataSourceAutoConfiguration.class)
@EnableFeignClients(basePackages = "com.jalvivik.uam.api")
public class UamClientExample {

    public static void main(String[] args) {
        start(args);
    }

    /**
     * 以 uam-client.properties 的设置启动（命令行参数可覆盖）
     */
    public static ConfigurableApplicationContext start(String... args) {
        // Setting spring.config.name replaces the default name application, so
        // application.properties is not read; the returned context lets callers close the client.
        return new SpringApplicationBuilder(UamClientExample.class).properties("spring.config.name=uam-client").run(args);
    }

    /**
     * 每次调用带上登录账号和组织账号（登录替身的请求头）
     */
    @Bean
    public RequestInterceptor loginHeaders(@Value("${uam.account-id}") String accountId, @Value("${uam.org-account-id}") String orgAccountId) {
        // Spring Cloud OpenFeign applies this interceptor bean to each Feign request; the values
        // are resolved once at startup, so every call uses the same account, and a missing
        // property stops startup.
        return template -> template.header("X-Account-Id", accountId).header("X-Org-Account-Id", orgAccountId);
    }

    /**
     * 分页结果 IPage 解码为 MyBatis-Plus 的 Page
     */
    @Bean
    public Module pageModule() {
        // IPage is an interface that Jackson cannot instantiate, so this mapping makes it build a
        // Page instead; Spring Boot registers Module beans with its ObjectMapper, which Feign's
        // decoder uses.
        return new SimpleModule().addAbstractTypeMapping(IPage.class, Page.class);
    }

    @Bean
    public CommandLineRunner printCalls(AuthV2Api authV2Api, AuthApi authApi, OrganizationAppApi organizationAppApi,
                                        ObjectMapper objectMapper, @Value("${uam.org-account-id}") Long orgAccountId) {
        // The calls run one after another with nothing caught, so an exception from any call skips
        // the remaining ones and propagates out of the runner.
        return args -> {
            print(objectMapper, "AuthV2Api.getRoleList", authV2Api.getRoleList(new RoleSearchDTO()));
            print(objectMapper, "AuthApi.getAuthOrgIds", authApi.getAuthOrgIds());
            // An empty query object sends a null keyword and the paging fields as Pageable
            // initializes them.
            print(objectMapper, "AuthApi.getPermissionOrgAccounts", authApi.getPermissionOrgAccounts(new PermissionOrgMemberQueryDTO()));
            print(objectMapper, "AuthApi.getModuleAndPermissionTree",
                    authApi.getModuleAndPermissionTree(new ModuleAndPermissionQueryDTO(null, false, "uam")));
            // orgAccountId comes from the same uam.org-account-id property as the header,
            // converted to Long, so both name the same organization account.
            print(objectMapper, "OrganizationAppApi.getByOrganization", organizationAppApi.getByOrganization(orgAccountId));
        };
    }

    private static void print(ObjectMapper objectMapper, String call, Object answer) throws Exception {
        // writeValueAsString throws JsonProcessingException for an answer it cannot serialize,
        // which ends the runner like a failed call.
        System.out.println(call + ": " + objectMapper.writeValueAsString(answer));
    }
}
