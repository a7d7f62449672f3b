package com.garrero.play_cave;

/**
 * Holds three strings for one product entry, exactly as they are passed in.
 */
public class Product {
    String name;
    String price;
    String ok;

    Product(String name, String price, String ok){
        this.name = name;
        this.price = price;
        this.ok = ok;
    }
}
