package com.valsaren.android.base.inappstore.controllers;

import mivono.android.navigationsystem.inappstore.Product;

/**
 * One row of a product's contents: the product itself or one of its dependencies, with the text
 * and image shown for it.
 */
public class DependencyItem {

    private final Product product;
    private String description;
    private String imageUrl;
    /** Whether the product cannot be had without this row's product; the row shows it alike. */
    private boolean isRequired;

    public DependencyItem(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    public String getDescription() {
        return description;
    }

    public DependencyItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public DependencyItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public DependencyItem setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
        return this;
    }
}
