/*
 * Top of the region tree: a province with id, name, money string and its cities.
 */
package com.selnolin.meitong.domain;

import java.util.List;

public class Province {

    public String id;
    public String name;
    public String money;
    public List<City> cityList;
}
