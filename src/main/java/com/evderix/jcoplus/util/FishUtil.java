/*
 * Empty utility class with no members or behavior.
 */
package com.evderix.jcoplus.util;

public class FishUtil {
}
