/*
 * Declares an empty public class that has no fields or methods.
 */
package com.drarotor.fashion.utils;

public class Constants {
}
