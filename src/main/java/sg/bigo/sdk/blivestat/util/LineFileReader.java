/*
 * Reads a file from the app's private files directory in which each non-empty line holds Base64
 * text. It returns those lines decoded as UTF-8 strings, in file order.
 */
package sg.bigo.sdk.blivestat.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

public final class LineFileReader {

    public static LinkedList<String> readLines(Context context, String pathName) {
        LinkedList<String> lines = new LinkedList<>();
        // A null context or a missing file gives an empty list rather than null.
        if (context == null) {
            return lines;
        }

        File file = new File(context.getFilesDir(), pathName);
        if (!file.exists()) {
            return lines;
        }

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Blank lines are skipped. Any exception while reading or decoding ends the loop,
                // and the lines decoded before it are still returned.
                if (!TextUtils.isEmpty(line)) {
                    line = new String(Base64Decoder.decode(line), "UTF-8");
                    lines.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return lines;
    }
}
