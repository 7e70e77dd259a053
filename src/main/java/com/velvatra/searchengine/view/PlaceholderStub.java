package com.velvatra.searchengine.view;

// Event posted when the search page is destroyed
public class PlaceholderStub {

    /**
     * Has no fields. FileSearchFragment.onDestroy posts an instance of it.
     */
    public PlaceholderStub() {
    }
}
