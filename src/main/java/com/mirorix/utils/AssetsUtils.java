package com.mirorix.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {

    public static final String TAG = "SSDLOG-utils-au";

    /**
     * Helper method which returns InputStream of a provided file path
     *
     * @param fileName path of the file
     * @return InputStream of a provided file path
     */
    public static InputStream getFileInputStream(Context context, String fileName) throws IOException {
        // The caller owns the returned stream and must close it.
        return context.getAssets().open(fileName);
    }

    /**
     * Helper method which returns file data as a string
     *
     * @param fileName file which data is going to read
     * @return file data as a string
     */
    public static String getAllFileData(Context context, String fileName) {
        String data = "";
        InputStream is = null;
        BufferedReader bufferedReader = null;
        try {
            is = getFileInputStream(context, fileName);
            // No charset is given, so bytes are decoded with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            // Read as characters, so line breaks come back as they are in the file.
            while ((count = bufferedReader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
            data = sb.toString();
        } catch (IOException e) {
            // On a read error, data is never assigned and "" is returned. Text read before the
            // error is dropped.
            Logger.e(TAG, "", e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "", e);
            }

            // Closing the reader also closes is. This second close still runs when the reader was
            // never built.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "", e);
            }
        }
        return data;
    }
}
