/*
 * Holds a city's name and code; the empty constructor leaves both null.
 */
package com.calvavel.module.module;

/**
 * 城市（名称、编码）
 */
public class City {
    public String name;
    public String code;

    public City() {
    }

    public City(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
