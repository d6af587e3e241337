/*
 * Holds one country for a picker list: getValue returns its name and getExtra its index letter,
 * while the calling code has a plain getter.
 */
package com.taldatec.beenews.model;

public class CountryEntity {
    private String name;
    private String callingCode;
    private String indexLetter;

    public String getValue() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public String getExtra() {
        return indexLetter;
    }

    public void setIndexLetter(String indexLetter) {
        this.indexLetter = indexLetter;
    }
}
