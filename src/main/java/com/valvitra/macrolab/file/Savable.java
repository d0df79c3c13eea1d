/*
 * Contract for objects that save themselves using a Context and a FileManager.
 */
package com.valvitra.macrolab.file;

import android.content.Context;

import java.io.IOException;

public interface Savable {
    void save(Context context, FileManager fm) throws IOException;
}
