// Replacement of the what3words Java wrapper's SearchInputType (the wrapper is not served).
package com.what3words.javawrapper;

public enum SearchInputType {
    TEXT
}
