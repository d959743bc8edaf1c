/*
 * Opens a SQLite database bundled as an asset, copying it into the app's databases folder when the
 * file is missing. openDataBase checks for the file and, if needed, calls CopyDataBaseFromAsset to
 * stream the same-named asset there. It then opens the file directly read-write instead of through
 * the helper's version handling.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.messages_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public String DATABASE_NAME = null;

    /**
     * Static, so each new helper replaces the context that every instance uses for asset and path
     * lookups.
     */
    static Context appContext;

    public ExternalDbHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        this.DATABASE_NAME = name;
        appContext = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void CopyDataBaseFromAsset() throws IOException {

        InputStream myInput = appContext.getAssets().open(DATABASE_NAME);

        String outFileName = getDatabasePath();

        File f = new File(appContext.getApplicationInfo().dataDir + "/databases/");
        if (!f.exists()) {
            f.mkdir();
        }

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // Copies 1 KB at a time until read returns -1; a 2500-byte asset is written as 1024, 1024
        // and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    private String getDatabasePath() {
        return appContext.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME;
    }

    public SQLiteDatabase openDataBase() {
        // The check uses the platform database path while the copy writes to one built from
        // dataDir; both must name the same file or the copy reruns.
        File file = appContext.getDatabasePath(DATABASE_NAME);

        // Copy the bundled database out of the assets on first use
        if (!file.exists()) {
            try {
                CopyDataBaseFromAsset();
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }

        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }


}
