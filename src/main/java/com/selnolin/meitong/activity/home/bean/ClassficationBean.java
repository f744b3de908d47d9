/*
 * Holds the primary category menu list and one lever_category object, both as public fields.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class ClassficationBean {

    public List<ClassificationMenuBean> primary_category;
    public LeverCategoryBean lever_category;


}
