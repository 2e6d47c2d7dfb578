package com.appbrain;

/**
 * Services for advertisers: reports conversions of the app to the server.
 */
public interface AdvertiserService {
    /**
     * Sends a conversion event with the given name and value.
     */
    void sendConversionEvent(String eventName, int value);
}
