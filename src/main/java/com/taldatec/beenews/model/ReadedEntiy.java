/*
 * Holds a single int id with its getter and setter.
 */
package com.taldatec.beenews.model;

public class ReadedEntiy {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
