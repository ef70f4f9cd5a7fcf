package com.valsaren.android.regular.search.v2.searches.eniro.models;

/**
 * A phone number of an Eniro hit, as its response carries it.
 */
public class PhoneNumber {
    public String phoneNumber;
}
