/*
 * One city with its id and its areas, nested under Province.
 */
package com.selnolin.meitong.domain;

import java.util.List;

public class City {

    public String name;
    public String id;
    public List<Area> areaList;
}
