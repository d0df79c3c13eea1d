package com.valvitra.macrolab.list;

import com.valvitra.macro.MacroObject;

/**
 * An interface that represents objects with a Macro
 */
public interface MacroListable extends Listable<IconListItemView> {
    /**
     * The macro supplies the row content, and the row is always an IconListItemView.
     */
    public void setMacro( MacroObject macro );
    public MacroObject getMacro();
}
