/*
 * Starts the authorization service as a Spring Boot application, scanning both the service
 * packages and the stubs package so their beans live in one context, and sets up MyBatis-Plus
 * mappers and pagination.
 */
package com.jalvivik.uam.biz;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * 统一授权服务启动类（stubs/ 中的替身服务一同创建）
 */
@SpringBootApplication(scanBasePackages = {"com.jalvivik.uam.biz", "com.jalvivik.stubs"})
@MapperScan("com.jalvivik.uam.biz.mapper")
public class UamApplication {

    public static void main(String[] args) {
        SpringApplication.run(UamApplication.class, args);
    }

    /**
     * 分页插件
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // PaginationInnerInterceptor rewrites paged queries into the MariaDB dialect's limit form
        // and runs the count query; without this bean, Page arguments to mappers would not be
        // paged.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
