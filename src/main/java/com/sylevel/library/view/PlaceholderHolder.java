/*
 * Empty class with no fields or methods and no behavior.
 */
package com.sylevel.library.view;

public class PlaceholderHolder {
}
