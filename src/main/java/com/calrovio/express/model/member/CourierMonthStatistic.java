/*
 * Holds one courier's delivery statistics for a month: a month label, a total count and a
 * per-express-company breakdown kept as nested StatementDetailBean entries. Each entry carries a
 * company name, its uuid, a count and an icon URL. The classes hold only plain getters and
 * setters, and nothing here checks that the per-company counts add up to the total.
 */
package com.calrovio.express.model.member;

import com.calrovio.express.model.BaseModel;

import java.util.List;

/**
 * 快递员月配送情况统计
 */
public class CourierMonthStatistic extends BaseModel {

    private String yearMonth;
    private int totalCount;
    /**
     * Null until setStatementDetail is called, so readers must allow for a null list.
     */
    private List<StatementDetailBean> statementDetail;

    /**
     * Returns the same object that was passed in, not a copy, so changes made through the result
     * also change the argument; a null argument gives null.
     */
    public static CourierMonthStatistic  createBy(CourierMonthStatistic left){
        return left;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<StatementDetailBean> getStatementDetail() {
        return statementDetail;
    }

    public void setStatementDetail(List<StatementDetailBean> statementDetail) {
        this.statementDetail = statementDetail;
    }

    /**
     * One company's share of the month, matched to the company by expressCompanyUuid.
     */
    public static class StatementDetailBean {

        private String expressCompany;
        private String expressCompanyUuid;
        private int count;
        private String iconUrl;

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getExpressCompanyUuid() {
            return expressCompanyUuid;
        }

        public void setExpressCompanyUuid(String expressCompanyUuid) {
            this.expressCompanyUuid = expressCompanyUuid;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
