/*
 * Holds three URL strings, set only through the three-argument constructor and read back through
 * getters; the no-argument constructor leaves all three null.
 */
package com.lormetra.newyearxmas.models;

public class Url_item {

    private String gifUrl;
    private String imageUrl;
    private String qtnUrl;

    public Url_item(String gifUrl, String imageUrl, String qtnUrl) {
        this.gifUrl = gifUrl;
        this.imageUrl = imageUrl;
        this.qtnUrl = qtnUrl;
    }

    public Url_item() {
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getQtnUrl() {
        return qtnUrl;
    }
}
