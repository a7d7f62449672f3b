/*
 * Holds three string values, name, size and done, set once at construction.
 */
package com.garrero.play_cave;

public class Product {
    String name;
    String size;
    String done;

    Product(String name, String size, String done){
        this.name = name;
        this.size = size;
        this.done = done;
    }
}
