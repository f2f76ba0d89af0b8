/*
 * Wraps one AddressRequest in a field named object.
 */
package com.calrovio.express.model.requset;

import com.calrovio.express.model.BaseModel;

public class BaseAddressRequest extends BaseModel {
    public AddressRequest object;
}
