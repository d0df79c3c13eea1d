/*
 * Empty class in the file package, with no fields or methods.
 */
package com.valvitra.macrolab.file;

public class Deployment {
}
