/*
 * Member-info request with string paging fields that both start at "0" and an ObjectSub payload
 * that holds only a uuid.
 */
package com.calrovio.express.model.requset;

import com.calrovio.express.model.BaseModel;

public class MemberInfoRequestBean extends XLHttpRequest {

    private String pageRow = "0";
    private String startPage = "0";


    public String getPageRow() {
        return pageRow;
    }

    public void setPageRow(String pageRow) {
        this.pageRow = pageRow;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    /**
     * The setter takes an ObjectSub but getObject returns Object, so callers must cast the result
     * to read the uuid.
     */
    public void setObject(ObjectSub object) {
        this.object = object;
    }

    /**
     * Package-private and null until setObject is called.
     */
    ObjectSub object;

    public Object getObject() {
        return this.object;
    }

    public static class ObjectSub extends BaseModel {
        private String uuid;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }


}
