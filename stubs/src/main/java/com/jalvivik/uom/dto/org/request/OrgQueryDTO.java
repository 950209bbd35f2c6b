package com.jalvivik.uom.dto.org.request;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the UOM organizations service (stubs/): the bound organization's orgs by type and states.
 */
@Data
public class OrgQueryDTO {

    private Integer type;

    private List<Integer> states;
}
