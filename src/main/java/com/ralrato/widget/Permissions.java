package com.ralrato.widget;

/**
 * Result of a permission check: granted, denied, or not found.
 */
enum Permissions {
    // Holds when a permission is granted.
    GRANTED,
    // Holds when a permission is denied.
    DENIED,
    // Holds when a permission is missing.
    NOT_FOUND
}
