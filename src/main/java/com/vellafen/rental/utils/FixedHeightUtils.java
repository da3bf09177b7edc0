/*
 * Reads asset text: getFromAssets opens the named file, decodes it as UTF-8 and rebuilds it line
 * by line.
 */
package com.vellafen.rental.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FixedHeightUtils {

    /**
     * The whole asset file as UTF-8 text, lines joined by "\n". A missing file gives "".
     */
    public static String getFromAssets(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            // first keeps a separator off the start; readLine drops line endings, so CRLF lines
            // come back joined by \n and a final newline is lost.
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    text.append("\n");
                }
                text.append(line);
                first = false;
            }
        } catch (IOException e) {
            // Any IOException while opening or reading gives this result, not only a missing file.
            return "";
        }
        return text.toString();
    }
}
