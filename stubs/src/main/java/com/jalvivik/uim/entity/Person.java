package com.jalvivik.uim.entity;

import java.time.LocalDate;

import lombok.Data;

/**
 * Stand-in for the UIM accounts service (stubs/): the person behind an account.
 */
@Data
public class Person {

    private Long accountId;

    private Integer gender;

    private LocalDate birthday;
}
