/*
 * Models the reply of the company lookup: the error code inherited from ResponseItem plus a nested
 * Company whose only field is the company name.
 */
package com.dortevo.sdk.model;

/**
 * Reply of findCompanyInfo.
 */
public class CompanyInfo extends ResponseItem {
    /**
     * Stays null until setCompany assigns it.
     */
    private Company company;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public static class Company {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
