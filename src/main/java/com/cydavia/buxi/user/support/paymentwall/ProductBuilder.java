/*
 * Collects product details through setters. Unset fields stay 0.0 or null. build copies the
 * current values into a new Product, so later setter calls do not change products already built.
 */
package com.cydavia.buxi.user.support.paymentwall;

/**
 * Builds a Product. productType is "fixed" for a one-time payment.
 */
public class ProductBuilder {
    private final String productId;
    /**
     * The widget link formats it with two decimals, so 12.5 becomes "12.50".
     */
    private double amount;
    private String currencyCode;
    private String name;
    private String productType;

    public ProductBuilder(String productId) {
        this.productId = productId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public Product build() {
        return new Product(productId, amount, currencyCode, name, productType);
    }
}
