package com.valvitra.macrolab.list;

import com.valvitra.macrolab.macro.Commandable;

/**
 * An interface that represents lists of command objects
 */
public interface CommandListable extends Listable<IconListItemView>, Commandable {
}
