/*
 * Plain holder for a province's name and code.
 */
package com.calrovio.express.model;

public class Province {
	public String name;
	public String code;
}
