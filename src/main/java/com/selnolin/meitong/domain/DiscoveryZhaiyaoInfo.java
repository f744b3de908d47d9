/*
 * Pairs one image reference with its text; the no-argument constructor leaves both null, and the
 * two-argument one sets both.
 */
package com.selnolin.meitong.domain;

/**
 * 发布图文的一段正文：图片（本地路径或网址）和文字
 */
public class DiscoveryZhaiyaoInfo {

    /**
     * A single String, not a list of images.
     */
    private String imgs;
    private String text;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DiscoveryZhaiyaoInfo() {
    }

    public DiscoveryZhaiyaoInfo(String imgs, String text) {
        this.imgs = imgs;
        this.text = text;
    }
}
