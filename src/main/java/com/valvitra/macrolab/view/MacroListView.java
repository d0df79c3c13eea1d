/*
 * A list of macro wrappers that can say whether a title is already taken and can save every macro
 * it holds.
 */
package com.valvitra.macrolab.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valvitra.macrolab.file.FileManager;
import com.valvitra.macrolab.file.Savable;
import com.valvitra.macrolab.list.IconListItemView;
import com.valvitra.macrolab.list.ListableListView;
import com.valvitra.macrolab.macro.MacroWrapper;

import java.io.IOException;
import java.util.List;

public class MacroListView extends ListableListView<IconListItemView, MacroWrapper> implements Savable {
    public MacroListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean containsMacroName(String macroName) {
        // Linear scan with an exact, case-sensitive String comparison against each row's title.
        for (int i = 0; i < getCount(); i++) {
            MacroWrapper macro = (MacroWrapper) getItemAtPosition(i);
            if (macro.getTitle().equals(macroName))
                return true;
        }
        return false;
    }

    @Override
    public void save(Context context, FileManager fileManager) throws IOException {
        List<MacroWrapper> macros = getListables();
        // Saves in list order; the first IOException stops the loop and propagates, so later
        // macros stay unsaved.
        for (MacroWrapper macroWrapper : macros) {
            macroWrapper.save(context, fileManager);
        }
    }

}
