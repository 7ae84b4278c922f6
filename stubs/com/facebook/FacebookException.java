// Stand-in for the Facebook SDK's FacebookException: a sign-in and sharing service that can't be reached here.
package com.facebook;

/**
 * Only a no-argument constructor, unlike the SDK's, which also takes a message.
 */
public class FacebookException extends RuntimeException {
}
