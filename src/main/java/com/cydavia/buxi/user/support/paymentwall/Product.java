/*
 * Immutable set of product details. WidgetBuilder reads its package-private fields to fill the
 * link's amount, currencyCode, ag_name, ag_external_id and ag_type.
 */
package com.cydavia.buxi.user.support.paymentwall;

/**
 * What a widget sells: made by ProductBuilder.
 */
public class Product {
    final String productId;
    final double amount;
    final String currencyCode;
    final String name;
    final String productType;

    Product(String productId, double amount, String currencyCode, String name, String productType) {
        this.productId = productId;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.name = name;
        this.productType = productType;
    }
}
