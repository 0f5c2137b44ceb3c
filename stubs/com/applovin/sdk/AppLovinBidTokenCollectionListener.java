/*
 * Stand-in for AppLovin's bid-token listener, which no registry here serves: only the type is
 * named, by a cast in the app's dispatch runnable.
 */
package com.applovin.sdk;

public interface AppLovinBidTokenCollectionListener {
}
