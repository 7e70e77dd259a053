// Stand-in for the ad-mediation SDK's error: the reason an ad call failed.
package com.mitavio.sdk.utils.error;

public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
