/*
 * Container that hosts one command editor, filling itself with it and handing it the icon view;
 * applyChanges writes the editor's widgets back to its command.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvitra.macrolab.view.icon.IconView;

public class CommandPropertiesWrapperView extends RelativeLayout {

    private AbstractPropertiesEditView mPropertiesEditView = null;
    private IconView mIcon = null;

    public CommandPropertiesWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(IconView icon) {
        mIcon = icon;
    }

    public void setPropertiesView(AbstractPropertiesEditView propertiesEditView) {
        this.mPropertiesEditView = propertiesEditView;
        ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPropertiesEditView, rp);
        // The icon is passed only here, so setIconView must be called before this method for the
        // editor to get it.
        mPropertiesEditView.setIconView(mIcon);
        // Fills the widgets from the editor's command, which must already be set or the widgets
        // keep their layout values.
        mPropertiesEditView.refresh();
    }

    public void applyChanges() {
        mPropertiesEditView.applyChangesToCommand();
    }

    public AbstractPropertiesEditView getPropertiesEditView() {
        return mPropertiesEditView;
    }

}
