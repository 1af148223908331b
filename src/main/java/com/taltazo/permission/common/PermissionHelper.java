/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.taltazo.permission.common;

public final class PermissionHelper {
}
