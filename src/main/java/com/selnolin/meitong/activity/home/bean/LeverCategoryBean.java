package com.selnolin.meitong.activity.home.bean;

/**
 * The lever_category block of ClassficationBean. Nothing reads its content.
 */
public class LeverCategoryBean {
}
