/*
 * Public-field holder for a shop's coordinates, name, delivery settings and id.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

public class AddressShopBean {
    public String map_x;
    public String name;
    public String map_y;
    public String deliver_distance;
    public String deliver_type;
    public String id;
}
