/*
 * Plain holder with a public code and a public name and an empty constructor.
 */
package com.calrovio.express.model;

public class City{
    public City(){

    }

    /**
     * 城市编码
     */
    public String code;

    /**
     * 城市名称
     */
    public String name;

}
