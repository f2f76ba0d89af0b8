/*
 * Mutable holder with public flag, title and toast fields and no accessors.
 */
package com.calrovio.express.model;

public class ToastBean{
	public boolean flag;
	public String title;
	public String toast;
}
