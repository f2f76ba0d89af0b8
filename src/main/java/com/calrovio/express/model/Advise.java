/*
 * Pairs an image source with a link; create fills both fields and the two getters return them
 * unchanged.
 */
package com.calrovio.express.model;

public class Advise extends BaseModel {
    private String picture;
    private String link;

    public static Advise create(String picture, String link) {
        Advise ad = new Advise();
        ad.picture = picture;
        ad.link = link;
        return ad;
    }

    public String geContentUrl() {
        return link;
    }

    public String getImageSrc() {
        return picture;
    }
}
