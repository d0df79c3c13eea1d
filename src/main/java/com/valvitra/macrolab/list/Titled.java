package com.valvitra.macrolab.list;

/**
 * An interface that represents objects with a title
 */
public interface Titled {
    /**
     * Set the title
     * @param title The string describing the title for this object
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setTitle( String title );

    /**
     * @return The current title for this object
     */
    public String getTitle();
}
