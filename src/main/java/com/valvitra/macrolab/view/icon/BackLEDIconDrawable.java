/*
 * Declares an icon class that has no fields, constructors or methods.
 */
package com.valvitra.macrolab.view.icon;

public class BackLEDIconDrawable
{
}
