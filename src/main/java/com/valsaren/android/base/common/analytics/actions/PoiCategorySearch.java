/*
 * Records a category search identified by an internal id and a vendor id. Instances come from the
 * builder, and accept routes them to the visitor's PoiCategorySearch overload. The marshaller
 * there maps the vendor id to an action name.
 */
package com.valsaren.android.base.common.analytics.actions;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PoiCategorySearch implements Action {

    /**
     * Both ids are preset to -1, so build never reports them missing. Callers overwrite only the
     * ids they know, and an id left at -1 stays -1.
     */
    public static Builder builder() {
        return new AutoValue_PoiCategorySearch.Builder()
                .setCategoryId(-1)
                .setVendorCategoryId(-1);
    }

    public abstract int getCategoryId();

    public abstract int getVendorCategoryId();

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder setCategoryId(int categoryId);

        public abstract Builder setVendorCategoryId(int vendorCategoryId);

        public abstract PoiCategorySearch build();
    }
}
