/*
 * Posts raw JSON over HTTP through TestRestTemplate, naming the caller in the X-Account-Id and
 * X-Org-Account-Id headers, to check that the service starts and how its answers and refusals
 * arrive at that layer.
 */
package com.jalvivik.uam.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

class UamApplicationTest extends UamTestBase {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Every request goes as ZHANG in ORG with a JSON content type, so the body string is read as
     * JSON.
     */
    private ResponseEntity<JsonNode> post(String path, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("X-Account-Id", String.valueOf(ZHANG));
        headers.set("X-Org-Account-Id", String.valueOf(ORG));
        return rest.postForEntity(path, new HttpEntity<>(body, headers), JsonNode.class);
    }

    @Test
    void startsAndAnswersTheOrganizationsEnabledRolesOverHttp() {
        ResponseEntity<JsonNode> response = post("/auth/v2/getRoleList", "{}");
        assertEquals(HttpStatus.OK, response.getStatusCode());
        // ZHANG sees the organisation's roles 41, 42 and 43.
        assertEquals(List.of(41L, 42L, 43L), ids(response.getBody()));
    }

    @Test
    void aRefusedCallAnswersItsReasonInTheBody() {
        ResponseEntity<JsonNode> response = post("/auth/saveRoleAccounts", "{\"roleId\":0,\"accountIds\":[12]}");
        // A refused call comes back as status 500 with its reason as text under message in the
        // body.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, response.getStatusCode());
        assertThat(response.getBody().get("message").asText()).isEqualTo("角色ID不正确");
    }
}
