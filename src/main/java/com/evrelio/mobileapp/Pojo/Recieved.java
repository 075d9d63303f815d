/*
 * One received entry with company, name, invoice date and number, sales, scheme, point, code and
 * brand, all strings. Dates and amounts are not parsed here, so callers must convert them. It
 * carries a company field that Transaction lacks.
 */
package com.evrelio.mobileapp.Pojo;

public class Recieved {

    private String company;
    private String name;
    private String invoicedate;
    private String invoiceno;
    private String sales;
    private String scheme;
    private String point;
    private String code;
    private String brand;

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getInvoicedate() {
        return invoicedate;
    }

    public String getInvoiceno() {
        return invoiceno;
    }

    public String getSales() {
        return sales;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPoint() {
        return point;
    }

    public String getCode() {
        return code;
    }

    public String getBrand() {
        return brand;
    }

}
