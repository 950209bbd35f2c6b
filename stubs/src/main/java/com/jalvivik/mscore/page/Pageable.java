package com.jalvivik.mscore.page;

import lombok.Data;

/**
 * Stand-in for the maker's mscore library (stubs/): the page of a paged query.
 */
@Data
public class Pageable {

    private int pageNumber = 1;

    private int pageSize = 10;
}
