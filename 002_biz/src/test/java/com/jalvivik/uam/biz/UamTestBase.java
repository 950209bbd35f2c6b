/*
 * Gives every test a Spring Boot context with MockMvc and a reset starting state, plus helpers
 * that drive the service over HTTP the way a client would. reset runs before each test: it deletes
 * rows and then reloads the shared StubData bean. Each request goes through call(Long, Long,
 * String, Object), which posts JSON, requires status 200 and returns the parsed body. grant,
 * authorise and open are thin wrappers over that call path. refused expects the request to fail
 * instead and returns the reason. ids, flagged and checked turn JSON arrays into sorted id lists
 * for order-independent asserts.
 */
package com.jalvivik.uam.biz;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.jalvivik.stubs.StubData;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.servlet.ServletException;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The real service on MariaDB and the stand-ins, with UAM's tables emptied and the stand-ins' data reloaded before each test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public abstract class UamTestBase {

    /** 示范组织及其账号：11 张三（总部），12 李四（研发部），13 王五（研发一组），14 赵六（停用，市场部），15 孙七（研发部、研发一组） */
    protected static final long ORG = 2L;
    protected static final long ZHANG = 11L;
    protected static final long LI = 12L;

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected ObjectMapper objectMapper;

    /**
     * This is the StubData bean that the stubs autowire; reset rewrites this same instance rather
     * than replacing it.
     */
    @Autowired
    protected StubData data;

    @BeforeEach
    void reset() throws Exception {
        // These deletes run before every test, so grants and app openings made by an earlier test
        // cannot leak into the next one.
        jdbc.update("DELETE FROM account_auth");
        jdbc.update("DELETE FROM role_auth");
        jdbc.update("DELETE FROM organization_app");
        // readerForUpdating writes the JSON's properties into the existing data object; properties
        // the JSON omits keep their current values.
        objectMapper.readerForUpdating(data).readValue(new ClassPathResource("stub-data.json").getInputStream());
    }

    /** 以示范组织的张三调用 */
    protected JsonNode call(String path, Object body) throws Exception {
        return call(ZHANG, ORG, path, body);
    }

    protected JsonNode call(Long accountId, Long orgAccountId, String path, Object body) throws Exception {
        MockHttpServletRequestBuilder request = post(path).contentType(MediaType.APPLICATION_JSON);
        // With a null accountId no identity header is sent at all, so orgAccountId is then
        // ignored.
        if (accountId != null) {
            request.header("X-Account-Id", accountId).header("X-Org-Account-Id", orgAccountId);
        }
        if (body != null) {
            // A String body is sent verbatim, which lets a test post hand-written JSON; any other
            // object goes through objectMapper, e.g. Map.of("roleId", 5) becomes {"roleId":5}.
            request.content(body instanceof String ? (String) body : objectMapper.writeValueAsString(body));
        }
        // Any status other than 200 fails the test here; UTF-8 is used only when the response
        // declares no charset of its own.
        String json = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // An empty body, as from a void endpoint, becomes NullNode, so callers never receive null.
        return json.isEmpty() ? NullNode.getInstance() : objectMapper.readTree(json);
    }

    /** 角色授予账号 */
    protected void grant(long roleId, Long... accountIds) throws Exception {
        // List.of rejects null elements, so no account id may be null; passing no ids sends an
        // empty list.
        call("/auth/saveRoleAccounts", Map.of("roleId", roleId, "accountIds", List.of(accountIds)));
    }

    /** 角色授权机构 */
    protected void authorise(long roleId, Long... orgIds) throws Exception {
        call("/auth/saveRoleOrgs", Map.of("roleId", roleId, "orgIds", List.of(orgIds)));
    }

    /** 示范组织开通入口应用 */
    protected void open(long appId, LocalDateTime start, LocalDateTime end) throws Exception {
        // LocalDateTime.toString gives ISO text and drops the seconds when they are zero; start
        // and end must not be null.
        call("/organizationApp/open", Map.of("organizationId", ORG, "appId", appId, "startTime", start.toString(), "endTime", end.toString()));
    }

    /** 调用被拒绝时的原因 */
    protected String refused(Long accountId, Long orgAccountId, String path, Object body) {
        // The call must fail with a ServletException, which is how MockMvc surfaces an exception
        // the controller did not handle; a non-200 response or a success makes assertThrows fail
        // the test.
        ServletException e = assertThrows(ServletException.class, () -> call(accountId, orgAccountId, path, body));
        // getMostSpecificCause returns the innermost cause, or the exception itself when there is
        // none, so the message is that of the original business error.
        return NestedExceptionUtils.getMostSpecificCause(e).getMessage();
    }

    protected String refused(String path, Object body) {
        return refused(ZHANG, ORG, path, body);
    }

    /** 数组中每项的字段值，排序后 */
    protected static List<Long> ids(JsonNode array, String field) {
        // Each item must have the field, or get returns null and this throws; duplicates are kept,
        // e.g. [{"id":13},{"id":11}] gives [11, 13].
        return StreamSupport.stream(array.spliterator(), false).map(x -> x.get(field).asLong()).sorted().collect(Collectors.toList());
    }

    protected static List<Long> ids(JsonNode array) {
        return ids(array, "id");
    }

    /** 数组中标记为真的项的ID，排序后 */
    protected static List<Long> flagged(JsonNode array, String flag) {
        // Each item needs both the flag and "id"; the ids of items whose flag is false are dropped
        // before sorting.
        return StreamSupport.stream(array.spliterator(), false).filter(x -> x.get(flag).asBoolean())
                .map(x -> x.get("id").asLong()).sorted().collect(Collectors.toList());
    }

    protected static List<Long> checked(JsonNode array) {
        return flagged(array, "checked");
    }
}
