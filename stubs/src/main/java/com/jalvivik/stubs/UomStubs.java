package com.jalvivik.stubs;

import static com.jalvivik.stubs.StubData.find;
import static com.jalvivik.stubs.StubData.first;
import static com.jalvivik.stubs.StubData.in;
import static com.jalvivik.stubs.StubData.is;

import com.jalvivik.mscore.context.RequestContextHolder;
import com.jalvivik.uom.api.OrgApi;
import com.jalvivik.uom.api.OrgMemberApi;
import com.jalvivik.uom.dto.org.request.OrgQueryDTO;
import com.jalvivik.uom.dto.org.response.MemberOrgDTO;
import com.jalvivik.uom.dto.org.response.OrgDTO;
import com.jalvivik.uom.entity.Org;
import com.jalvivik.uom.entity.OrgMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Stand-in for the UOM organizations service (stubs/): its APIs over the stand-in data.
 */
public final class UomStubs {

    private UomStubs() {
    }

    @Service
    public static class OrgStub implements OrgApi {

        @Autowired
        private StubData data;

        @Override
        public List<Org> getByIds(List<Long> ids) {
            return find(data.orgs, x -> in(ids, x.getId()));
        }

        @Override
        public List<Long> getAllOrgIds(Long orgId, Boolean includeChildren) {
            List<Long> ids = new ArrayList<>(List.of(orgId));
            for (int i = 0; Boolean.TRUE.equals(includeChildren) && i < ids.size(); i++) {
                Long pid = ids.get(i);
                data.orgs.stream().filter(x -> Objects.equals(pid, x.getPid())).forEach(x -> ids.add(x.getId()));
            }
            return ids;
        }

        @Override
        public List<MemberOrgDTO> getMemberOrgs(List<Long> accountIds) {
            List<MemberOrgDTO> data = new ArrayList<>();
            for (OrgMember member : find(this.data.orgMembers, x -> in(accountIds, x.getAccountId()))) {
                Org org = first(this.data.orgs, x -> Objects.equals(member.getOrgId(), x.getId()));
                if (org != null) {
                    MemberOrgDTO memberOrg = new MemberOrgDTO();
                    BeanUtils.copyProperties(org, memberOrg);
                    memberOrg.setAccountId(member.getAccountId());
                    memberOrg.setMemberOrgRelationId(member.getId());
                    data.add(memberOrg);
                }
            }
            return data;
        }

        @Override
        public List<OrgDTO> list(OrgQueryDTO query) {
            return find(data.orgs, x -> Objects.equals(RequestContextHolder.getOrgAccountId(), x.getOrgAccountId())
                    && is(query.getType(), x.getType())
                    && (CollectionUtils.isEmpty(query.getStates()) || in(query.getStates(), Integer.valueOf(x.getState()))))
                    .stream().map(x -> {
                        OrgDTO org = new OrgDTO();
                        BeanUtils.copyProperties(x, org);
                        return org;
                    }).collect(Collectors.toList());
        }

        @Override
        public boolean checkHasRootOrg(Long orgAccountId) {
            return getRootOrg(orgAccountId) != null;
        }

        @Override
        public Org getRootOrg(Long orgAccountId) {
            return first(data.orgs, x -> Objects.equals(orgAccountId, x.getOrgAccountId()) && Objects.equals(0L, x.getPid()));
        }
    }

    @Service
    public static class OrgMemberStub implements OrgMemberApi {

        @Autowired
        private StubData data;

        @Override
        public List<Long> getMemberIdsByIds(List<Long> orgIds) {
            return find(data.orgMembers, x -> in(orgIds, x.getOrgId())).stream()
                    .map(OrgMember::getAccountId).distinct().collect(Collectors.toList());
        }

        @Override
        public OrgMember create(OrgMember orgMember) {
            orgMember.setId(data.nextId());
            data.orgMembers.add(StubData.copy(orgMember));
            return orgMember;
        }
    }
}
