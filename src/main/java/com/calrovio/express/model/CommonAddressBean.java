package com.calrovio.express.model;

/**
 * The server's record that an address-book entry is one of a user's common addresses.
 */
public class CommonAddressBean extends BaseModel {
    private String uuid;
    private String userUuid;
    private String addressBookUuid;

    public String getUuid() {
        return uuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getAddressBookUuid() {
        return addressBookUuid;
    }
}
