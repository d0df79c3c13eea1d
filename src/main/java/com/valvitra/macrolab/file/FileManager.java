/*
 * Stores macros as files named by title plus ".sphero" in a macros folder under the app's external
 * files directory, or under internal storage when there is no external one. Default macros are
 * copied from the "macros" assets folder. Loading reads a file's bytes into a MacroObject wrapped
 * in a MacroWrapper whose title is the file name up to its first dot. getFilesDirString builds
 * every path, and writeToFile creates the folder before it writes. Macros can also be imported
 * from a content Uri, but only when no stored file has the same name.
 */
package com.valvitra.macrolab.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.valvitra.macro.MacroObject;
import com.valvitra.macro.cmd.MacroCommandCreationException;
import com.valvitra.macrolab.macro.MacroWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * FileManager
 *
 * Using local storage to save/load MacroObjects
 */
public class FileManager
{
    // Macro save directory
    private static final String sFolder = "/macros/";

    /* Methods: saving and retrieving MacroObjects with local storage functions */
    public Uri getMacroUri(Context context, MacroWrapper macro)
    {
        Uri ret = null;
        String filename = macro.getTitle() + ".sphero";
        File file = new File(getFilesDirString(context), filename);
        // Null, with a warning logged, when no regular file exists for the title.
        if(file != null && file.exists() && file.isFile())
        {
            ret = Uri.fromFile(file);
        }
        else
        {
            Log.w("MacroLab", "Couldn't get Uri to macro. File doesn't exist.");
        }

        return ret;
    }

    public void installDefaultMacros(Context context) throws IOException, MacroCommandCreationException {
        // Installs every asset under "macros"; stored files with the same title are overwritten by
        // writeToFile.
        String[] macroFilenames = context.getAssets().list("macros");

        for (String n : macroFilenames) {
            installDefaultMacro(context, n);
        }
    }

    public void installDefaultMacro(Context context, String filename) throws IOException, MacroCommandCreationException {
        InputStream is = context.getAssets().open("macros/" + filename);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies the asset one byte at a time until read returns -1.
        int next = is.read();

        while (next > -1) {
            bos.write(next);
            next = is.read();
        }
        is.close();

        byte[] bytes = bos.toByteArray();
        MacroObject mo = new MacroObject(bytes);
        MacroWrapper macro = new MacroWrapper(mo);
        // Assumes all macro titles follow the same format (e.g. "happy.sphero")
        String title = filename.substring(0, filename.indexOf("."));
        macro.setTitle(title);
        this.writeToFile(context, macro);
    }

    public void writeToFile(Context context, MacroWrapper macro) throws IOException
    {
        Log.i("MacroLab", "Writing macro to file ... ");
        String filename = macro.getTitle() + ".sphero";

        // FileOutputStream does not create a missing parent folder, so the folder must exist
        // before the stream is opened.
        checkForDirectory(context);

        File file = new File(getFilesDirString(context), filename);

        byte[] bytes = macro.getBytes();

        if(file != null)
        {
            // Opening the stream truncates any existing file with this name, so saving under an
            // existing title replaces that macro.
            FileOutputStream os = new FileOutputStream(file);
            try {
                os.write(bytes);
            } finally {
                // The stream is closed even when the write throws; the exception still propagates.
                os.close();
            }

            //To get the android system to notice file changes:
            MediaScannerConnection.scanFile(context, new String[]{ file.toString() } , null, null);
        }
    }

    public void deleteAllMacros(Context context)
    {
        Log.i("MacroLab", "Deleting all macros");

        File file = new File(getFilesDirString(context));
        if(file != null && file.exists())
        {
            if(file.isDirectory())
            {
                String[] filenames = file.list();
                // Only regular files directly in the folder are deleted; subfolders are left in
                // place.
                for(String filename : filenames)
                {
                    File f = new File(getFilesDirString(context), filename);
                    if(f != null && f.exists() && f.isFile())
                    {
                        Log.v("MacroLab", "Deleting " + f.getName());
                        f.delete();
                    }
                }
            }
        }
    }

    public void deleteFromFile(Context context, MacroWrapper macro)
    {
        // A null macro or a null or empty title deletes nothing.
        if(macro != null && macro.getTitle() != null && !macro.getTitle().equals(""))
        {
            deleteFromFile(context, macro.getTitle() + ".sphero");
        }
    }

    public void deleteFromFile(Context context, String filename)
    {
        // The filename is resolved inside the macros folder.
        File file = new File(getFilesDirString(context), filename);
        if(file != null && file.exists())
        {
            Log.i("MacroLab", "Deleting " + file.getName());
            file.delete();
        }
        else
        {
            Log.d("MacroLab", "Failed to delete file. File doesn't exist.");
        }
    }

    /**
     * Returns an empty list when the folder is missing; each entry is loaded with getFromFilename,
     * which gives null for entries that are not regular files.
     */
    public List<MacroWrapper> getMacroWrappersFromDisk(Context context) throws IOException, MacroCommandCreationException {
        File file = new File(getFilesDirString(context));

        List<MacroWrapper> macro_wrappers = new ArrayList<MacroWrapper>();

        if(file.isDirectory())
        {
            String[] filenames = file.list();

            if(filenames != null && filenames.length > 0)
            {
                for(String filename : filenames)
                {
                    macro_wrappers.add(getFromFilename(context, filename));
                }
            }
        }

        return macro_wrappers;
    }

    public MacroWrapper getFromFilename(Context context, String filename) throws IOException, MacroCommandCreationException {
        // getFilesDirString ends with "/", so plain concatenation forms the full path.
        return getFromPath(context, getFilesDirString(context) + filename);
    }

    public MacroWrapper getFromPath(Context context, String path) throws MacroCommandCreationException, IOException {
        File file = new File(path);

        MacroWrapper macro = null;

        if (file != null && file.exists() && file.isFile() )
        {
            FileInputStream is = new FileInputStream(file);
            // The buffer is sized to the file length and filled by a single read call.
            byte[] bytes = new byte[(int)file.length()];

            is.read(bytes);
            is.close();
            MacroObject m = new MacroObject(bytes);
            macro = new MacroWrapper(m);
            String filename = file.getName();
            // Text before the first dot: "jump.v2.sphero" gives "jump"; a name with no dot makes
            // substring throw StringIndexOutOfBoundsException.
            String title = filename.substring(0, filename.indexOf("."));

            macro.setTitle(title);

            Log.i("MacroLab", "Got macro, " + macro.getTitle() +
                    ", from disk. Macro has " + macro.size() + " commands.");
        }

        return macro;
    }

    //Reads the macro at the given Uri unless a macro with the same filename already exists in local file storage
    public MacroWrapper getFromUri(Context context, Uri uri) throws IOException, MacroCommandCreationException {
        MacroWrapper macro = null;

        // The name comes from the provider's display name, or from the Uri path when the provider
        // gives no cursor.
        String filename = getEmailFileName(context.getContentResolver(), uri);

        if (filename != null) {
            MacroWrapper test_macro = getFromFilename(context, filename);

            // If test_macro is null, then the filename doesn't already exist
            if (test_macro == null) {
                InputStream is = context.getContentResolver().openInputStream(uri);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int next = is.read();

                while (next > -1) {
                    bos.write(next);
                    next = is.read();
                }
                is.close();

                byte[] bytes = bos.toByteArray();

                MacroObject mo = new MacroObject(bytes);
                macro = new MacroWrapper(mo);
                // The text before the first '.' (.ex "happy.sphero"), or the whole name if it has none
                String title = filename.indexOf(".") < 0 ? filename : filename.substring(0, filename.indexOf("."));

                macro.setTitle(title);

                Log.i("MacroLab", "Got macro, " + macro.getTitle() +
                        ", from disk. Macro has " + macro.size() + " commands.");
            }
        }

        // Null both when no name can be resolved and when a macro with that filename is already
        // stored.
        return macro;
    }

    private static String getEmailFileName(ContentResolver resolver, Uri uri)
    {
        String filename = null;

        // Queries only the DISPLAY_NAME column.
        Cursor cursor = resolver.query(uri, new String[] {
                MediaStore.MediaColumns.DISPLAY_NAME
        }, null, null, null);
        if (cursor != null)
        {
            // Only the first row is used. An empty cursor gives no name.
            boolean hasRow = cursor.moveToFirst();
            int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            if (hasRow && nameIndex >= 0)
            {
                String displayName = cursor.getString(nameIndex);
                if (displayName != null)
                {
                    // getName keeps only the last path segment, so "a/b/happy.sphero" becomes
                    // "happy.sphero".
                    filename = new File(displayName).getName();
                }
            }
            cursor.close();
        }
        else
        {
            // With no cursor, the Uri path is treated as a local file path, and a name is returned
            // only if that file exists.
            File file = new File(uri.getPath());
            if (file != null && file.exists() && file.isFile())
            {
                filename = file.getName();
            }
        }
        return filename;
    }

    /**
     * If directory doesn't exist, create it.
     */
    private void checkForDirectory(Context context)
    {
        File file = new File(getFilesDirString(context));
        // mkdir creates only the last folder level.
        if(!file.exists() || !file.isDirectory())
        {
            file.mkdir();
        }
    }
    /* End local storage functions */

    public String getFilesDirString(Context context)
    {
        // getExternalFilesDir returns null when shared storage is unavailable; either way the
        // result is a directory path ending in "/macros/".
        if(context.getExternalFilesDir(null) == null)
        {
            return context.getFilesDir() + sFolder;
        }
        else
        {
            return context.getExternalFilesDir(null) +  sFolder;
        }
    }

    /**
     * Deletes only stored files whose names match an asset in "macros"; macros saved under other
     * names are kept.
     */
    public void deleteDefaultMacros(Context context) throws IOException, MacroCommandCreationException {
        String [] macroFilenames = context.getAssets().list("macros");

        for (String filename : macroFilenames) {
            this.deleteFromFile(context, filename);
        }
    }
}
