/*
 * Base response carrying an error code and description. isResponseOK is true only when the code
 * equals "000000", so a null code counts as a failure.
 */
package com.calrovio.express.model.response;

import com.calrovio.express.model.BaseModel;

public class AbstractResponseModel<T extends BaseModel> extends BaseModel {


    private static final String SUCCESS_CODE = "000000";
    private String errCode;
    private String errDesc;

    public String getErrCode() {
        return errCode;
    }

    public final boolean isResponseOK() {
        return SUCCESS_CODE.equals(errCode);
    }


    public String getErrDesc() {
        return errDesc;
    }

}
