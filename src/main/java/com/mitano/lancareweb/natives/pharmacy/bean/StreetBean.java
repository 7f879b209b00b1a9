/*
 * Public-field holder pairing a street name with its id.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

public class StreetBean {
    public String street;
    public String id;

}
