/*
 * Starts UamClientExample against this service and calls the AuthApi and AuthV2Api beans of its
 * context, so requests go over HTTP and answers are decoded into DTOs and pages. The first test
 * points the client at the running port, and the second points it at a port where nothing listens,
 * so the fallbacks answer.
 */
package com.jalvivik.uam.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.jalvivik.uam.api.AuthApi;
import com.jalvivik.uam.api.AuthV2Api;
import com.jalvivik.uam.dto.AccountSimpleDTO;
import com.jalvivik.uam.dto.ModuleAndPermissionDTO;
import com.jalvivik.uam.dto.SimpleRoleDTO;
import com.jalvivik.uam.dto.input.ModuleAndPermissionQueryDTO;
import com.jalvivik.uam.dto.input.PermissionOrgMemberQueryDTO;
import com.jalvivik.uam.dto.input.RoleSearchDTO;
import com.jalvivik.uam.example.UamClientExample;

import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The client library as the example program joins it: Feign clients with fallbacks, calling this service.
 */
class UamClientTest extends UamTestBase {

    @LocalServerPort
    private int port;

    /**
     * The service address comes in as the uam.url argument, and each test closes the client
     * context through try-with-resources.
     */
    private static ConfigurableApplicationContext client(int port) {
        return UamClientExample.start("--uam.url=http://localhost:" + port);
    }

    @Test
    void aClientCallReachesTheServiceAndItsAnswerIsDecoded() throws Exception {
        grant(41, ZHANG);
        authorise(41, 202L);
        try (ConfigurableApplicationContext client = client(port)) {
            List<SimpleRoleDTO> roles = client.getBean(AuthV2Api.class).getRoleList(new RoleSearchDTO());
            // The client decodes the role list into SimpleRoleDTO objects and keeps the service's
            // order.
            assertEquals(List.of(41L, 42L, 43L), roles.stream().map(SimpleRoleDTO::getId).collect(Collectors.toList()));
            AuthApi authApi = client.getBean(AuthApi.class);
            IPage<AccountSimpleDTO> page = authApi.getPermissionOrgAccounts(new PermissionOrgMemberQueryDTO());
            // The decoded page keeps its total: role 41 covers org 202, which has three accounts.
            assertEquals(3, page.getTotal());
            List<ModuleAndPermissionDTO> tree = authApi.getModuleAndPermissionTree(new ModuleAndPermissionQueryDTO(42L, true, "uam"));
            assertEquals(List.of(1001L, 1003L), tree.stream().map(ModuleAndPermissionDTO::getId).collect(Collectors.toList()));
        }
    }

    @Test
    void theFallbackAnswersWhenTheServiceCannot() throws Exception {
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so the client's calls cannot connect.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        try (ConfigurableApplicationContext client = client(closed)) {
            // The fallbacks answer an empty role list and a null page, not an exception.
            assertEquals(List.of(), client.getBean(AuthV2Api.class).getRoleList(new RoleSearchDTO()));
            assertNull(client.getBean(AuthApi.class).getPermissionOrgAccounts(new PermissionOrgMemberQueryDTO()));
        }
    }
}
