/*
 * Groups a list of Simple entries under a title; the constructor keeps the given list reference
 * itself.
 */
package com.selnolin.meitong.domain;

import java.util.List;

public class Category {
    public Category(String title, List<Simple> duList) {
        this.title = title;
        this.duList = duList;
    }

    public String title;
    public List<Simple> duList;
}
