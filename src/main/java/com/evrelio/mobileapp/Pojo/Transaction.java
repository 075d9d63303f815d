/*
 * One transaction row with name, code, invoice date and number, sales, scheme, point and brand,
 * all strings with getters only. It has the same fields as Recieved except company, but the two
 * share no common type.
 */
package com.evrelio.mobileapp.Pojo;

public class Transaction {

    private String name;
    private String code;
    private String invoicedate;
    private String invoiceno;
    private String sales;
    private String scheme;
    private String point;
    private String brand;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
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

    public String getBrand() {
        return brand;
    }

}
