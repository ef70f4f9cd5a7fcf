package com.valsaren.android.regular.hud.poi_info.controllers;

import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * A set of element data for one POI page, one per element type. A page keeps its whole state as
 * one transaction, and changes reach it and its views as smaller transactions.
 */
public class PoiTransaction {

    private final Map<PoiElementType, Element> elements = new EnumMap<>(PoiElementType.class);
    /**
     * Set on a transaction that rebuilds the views: they then also rewrite what its data leaves
     * empty.
     */
    private final boolean recreatingFlag;

    public PoiTransaction(boolean recreatingFlag) {
        this.recreatingFlag = recreatingFlag;
    }

    public static PoiTransaction create() {
        return new PoiTransaction(false);
    }

    public boolean isRecreatingFlag() {
        return recreatingFlag;
    }

    /**
     * Stores the data under its own type, replacing what was there.
     */
    public PoiTransaction put(PoiData data) {
        elements.put(data.getType(), new Element(data));
        return this;
    }

    public Element get(PoiElementType type) {
        return elements.get(type);
    }

    public boolean containsKey(PoiElementType type) {
        return elements.containsKey(type);
    }

    public Collection<Element> values() {
        return elements.values();
    }

    /**
     * Merges src into this transaction: data of a type held here takes the set fields of src's
     * data, data of a new type is added as it is.
     */
    public void mergeWith(PoiTransaction src) {
        for (Element element : src.elements.values()) {
            Element own = elements.get(element.data.getType());
            if (own == null) {
                put(element.data);
            } else {
                own.data.mergeWith(element.data);
            }
        }
    }

    public static class Element {
        private final PoiData data;

        Element(PoiData data) {
            this.data = data;
        }

        @SuppressWarnings("unchecked")
        public <T extends PoiData> T getData() {
            return (T) data;
        }
    }
}
