package com.norleza.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SaveImage {


    /**
     * Saves the bitmap as a JPEG under EveretApp on external storage and returns the file path, or
     * null when the file cannot be written.
     */
    public static String createDirectoryAndSaveFile(Bitmap imageToSave,String fileName) {

        File direct = new File(Environment.getExternalStorageDirectory() + "/EveretApp");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        File file = new File(direct, fileName);
        if (file.exists()) {
            // An existing file with the same name is replaced.
            file.delete();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so files are the largest.
        imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        try {
            FileOutputStream fo = new FileOutputStream(file);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return  file.getAbsolutePath();

    }
}
