/*
 * Declares an empty class in the push package with no members.
 */
package net.selrozo.b2b2c.android.push;

public class PushUtils {
}
