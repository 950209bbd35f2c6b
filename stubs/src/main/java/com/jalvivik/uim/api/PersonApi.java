package com.jalvivik.uim.api;

import com.jalvivik.uim.entity.Person;

import java.util.List;

/**
 * Stand-in for the UIM accounts service (stubs/): its persons API.
 */
public interface PersonApi {

    List<Person> getPersons(List<Long> accountIds);
}
