/*
 * Stand-in for Google's UMP consent SDK's FormError, which no registry here serves: the error
 * that the stand-in UserMessagingPlatform hands to a form-load failure listener, since there is
 * no consent form here.
 */
package com.google.android.ump;

public final class FormError {
}
