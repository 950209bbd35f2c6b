package com.jalvivik.stubs;

import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.uim.api.AccountApi;
import com.jalvivik.uim.entity.Account;

import java.io.IOException;
import java.util.Optional;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for the platform's sign-in (stubs/): binds each request's login context from the headers
 * X-Account-Id and X-Org-Account-Id, and clears it after the request.
 */
@Component
public class StubContextFilter extends OncePerRequestFilter {

    public StubContextFilter(AccountApi accountApi) {
        RequestContextHolder.setSystemIds(id -> Optional.ofNullable(accountApi.get(id)).map(Account::getSystemId).orElse(null));
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        try {
            RequestContextHolder.bind(header(request, "X-Account-Id"), header(request, "X-Org-Account-Id"));
            chain.doFilter(request, response);
        } finally {
            RequestContextHolder.clear();
        }
    }

    private static Long header(HttpServletRequest request, String name) {
        String value = request.getHeader(name);
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }
}
