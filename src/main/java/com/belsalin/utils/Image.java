/*
 * Empty class that declares no fields or methods.
 */
package com.belsalin.utils;

public class Image {

}
