package com.jalvivik.stubs;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvivik.amc.entity.Application;
import com.jalvivik.amc.entity.Module;
import com.jalvivik.amc.entity.Permission;
import com.jalvivik.amc.entity.Role;
import com.jalvivik.amc.entity.RolePermission;
import com.jalvivik.cmc.entity.Constant;
import com.jalvivik.mscore.page.Pageable;
import com.jalvivik.uim.entity.Account;
import com.jalvivik.uim.entity.OrganizationMember;
import com.jalvivik.uim.entity.Person;
import com.jalvivik.uom.entity.Org;
import com.jalvivik.uom.entity.OrgMember;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * Stand-in data (stubs/): what the AMC, CMC, UIM and UOM stand-ins hold, in memory, loaded at start from the JSON
 * file that the setting stubs.data names. Their answers are copies, as a remote service's would be.
 */
@Component
public class StubData {

    public List<com.jalvivik.amc.entity.System> systems = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<Module> modules = new ArrayList<>();
    public List<Permission> permissions = new ArrayList<>();
    public List<Role> roles = new ArrayList<>();
    public List<RolePermission> rolePermissions = new ArrayList<>();
    public List<Constant> constants = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Person> persons = new ArrayList<>();
    public List<OrganizationMember> organizationMembers = new ArrayList<>();
    public List<Org> orgs = new ArrayList<>();
    public List<OrgMember> orgMembers = new ArrayList<>();

    private final AtomicLong ids = new AtomicLong(1_000_000L);

    @Autowired
    void load(ObjectMapper objectMapper, @Value("${stubs.data:classpath:stub-data.json}") Resource file) throws IOException {
        try (InputStream in = file.getInputStream()) {
            objectMapper.readerForUpdating(this).readValue(in);
        }
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /**
     * 符合条件的数据（副本，可修改的列表）
     */
    public static <T> List<T> find(List<T> list, Predicate<T> filter) {
        return list.stream().filter(filter).map(StubData::copy).collect(Collectors.toCollection(ArrayList::new));
    }

    public static <T> T first(List<T> list, Predicate<T> filter) {
        return find(list, filter).stream().findFirst().orElse(null);
    }

    public static boolean in(Collection<?> values, Object value) {
        return values != null && values.contains(value);
    }

    public static boolean is(Object expected, Object value) {
        return expected == null || Objects.equals(expected, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T copy(T source) {
        T target = (T) BeanUtils.instantiateClass(source.getClass());
        BeanUtils.copyProperties(source, target);
        return target;
    }

    public static <T> Page<T> page(List<T> all, Pageable query) {
        Page<T> page = new Page<>(query.getPageNumber(), query.getPageSize(), all.size());
        int from = (int) Math.min(all.size(), page.offset());
        page.setRecords(new ArrayList<>(all.subList(from, (int) Math.min(all.size(), from + page.getSize()))));
        return page;
    }
}
