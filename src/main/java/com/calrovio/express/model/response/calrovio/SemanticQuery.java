/*
 * Semantic response body holding a page code, an action and extra conditions as plain strings;
 * ServerSemanticResponse2 uses it as its body type.
 */
package com.calrovio.express.model.response.calrovio;

public class SemanticQuery extends SemanticBodyBean {

    /**
     * Known pageCode values; "1" is the express query page.
     */
    public interface PageCode {
        String QueryExpress = "1";
    }

    private String pageCode;

    private String action;

    /**
     * Free-form string; no format is enforced here.
     */
    private String attachConditions;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getAttachConditions() {
        return attachConditions;
    }

    public void setAttachConditions(String attachConditions) {
        this.attachConditions = attachConditions;
    }
}
