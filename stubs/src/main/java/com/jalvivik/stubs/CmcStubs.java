package com.jalvivik.stubs;

import static com.jalvivik.stubs.StubData.find;
import static com.jalvivik.stubs.StubData.first;

import com.jalvivik.cmc.api.CmcInitApi;
import com.jalvivik.cmc.api.ConstantApi;
import com.jalvivik.cmc.entity.Constant;
import com.jalvivik.mscore.context.RequestContextHolder;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the CMC constants service (stubs/): its APIs over the stand-in data.
 */
public final class CmcStubs {

    private CmcStubs() {
    }

    @Service
    public static class ConstantStub implements ConstantApi {

        @Autowired
        private StubData data;

        @Override
        public Constant getByCode(String code) {
            return first(data.constants, x -> Objects.equals(code, x.getCode())
                    && Objects.equals(RequestContextHolder.getOrgAccountId(), x.getOrgAccountId()));
        }
    }

    @Service
    public static class CmcInitStub implements CmcInitApi {

        @Autowired
        private StubData data;

        @Override
        public boolean doInit(Long fromOrgAccountId, Long toOrgAccountId) {
            Set<String> codes = find(data.constants, x -> Objects.equals(toOrgAccountId, x.getOrgAccountId()))
                    .stream().map(Constant::getCode).collect(Collectors.toSet());
            for (Constant constant : find(data.constants, x -> Objects.equals(fromOrgAccountId, x.getOrgAccountId()))) {
                if (!codes.contains(constant.getCode())) {
                    constant.setId(data.nextId());
                    constant.setOrgAccountId(toOrgAccountId);
                    data.constants.add(constant);
                }
            }
            return true;
        }
    }
}
