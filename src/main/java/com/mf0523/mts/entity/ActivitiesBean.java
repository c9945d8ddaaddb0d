/*
 * Holds one activity entry's image, text, location and price as public strings, all set by the
 * constructor.
 */
package com.mf0523.mts.entity;

public class ActivitiesBean {

    public String image, text, location, price;

    public ActivitiesBean(String image, String text, String location, String price) {
        this.image = image;
        this.text = text;
        this.location = location;
        this.price = price;
    }
}
