/*
 * Holds a list of addresses and a total row count, both public and assigned directly.
 */
package com.calrovio.express.model;

import java.util.List;

public class AddressListBean {
    public List<Address> list;
    public int totalRow;

}
