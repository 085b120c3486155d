/*
 * Plain holder for one paid order, not a Response subclass; a list of these sits inside the order
 * search answer. All five fields are Strings with plain getters and setters, and nothing is
 * converted here.
 */
package com.cs.csgamesdk.http.response;

/**
 * One paid order of /ad/searchSdkOrder's data.data_list; product_number is numeric.
 */
public class ReportOrder {

    private String order_id;
    /**
     * The amount stays text, so callers parse it themselves.
     */
    private String pay_money;
    private String product_name;
    /**
     * Numeric but held as text; parsing it with Integer.parseInt throws NumberFormatException on
     * null or non-digit values.
     */
    private String product_number;
    private String pay_way;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_number() {
        return product_number;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }
}
