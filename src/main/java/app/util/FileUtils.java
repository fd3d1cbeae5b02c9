/*
 * Wraps java.io file handling in calls that report failure through a boolean or null result
 * instead of exceptions, printing stack traces along the way. writeFile calls createFileIfAbsent,
 * which calls ensureParentDir, so writing to a path whose directories are missing creates them
 * first. readFile and writeFile copy between a file and a string in 8192-char chunks, while
 * readAssetFile reads a bundled asset through the given Context line by line. deleteRecursively
 * removes a directory tree depth-first.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

public class FileUtils {

    /**
     * Deletes an entire directory tree including all children.  Simply call
     * f.delete() if you just want to delete a file or an empty dir.
     */
    public static void deleteRecursively(File file) {
        // Returns quietly for a path that is already gone, so calling it twice does nothing the
        // second time.
        if (!file.exists()) return;
        if (file.isDirectory()) {
            // Children go first because File.delete() fails on a non-empty directory; listFiles()
            // returns null on an I/O error, and then only the directory delete below is attempted.
            // delete() results are not checked, so a child that cannot be removed also keeps its
            // parents, and nothing is reported.
            File[] children = file.listFiles();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    deleteRecursively(children[i]);
                }
            }
        }
        file.delete();
    }

    /**
     * Make sure that the given new file's containing directory exists.
     */
    public static boolean ensureParentDir(File f) {
        // Only a missing file needs its parent checked; returns true when the file or its parent
        // already exists, otherwise the result of mkdirs(), which also creates any missing
        // ancestors.
        if (!f.exists()) {
            File parentDir = f.getParentFile();
            if (!parentDir.exists()) {
                return parentDir.mkdirs();
            }
        }
        return true;
    }

    /**
     * Returns false when the parent directory cannot be made, when createNewFile() throws, or when
     * it returns false because the file appeared in between; an existing file gives true without
     * being touched.
     */
    public static boolean createFileIfAbsent(File file) {
        boolean success = ensureParentDir(file);
        if (success) {
            if (!file.exists()) {
                try {
                    success = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
        }
        return success;
    }

    public static boolean writeFile(File file, String body, boolean append) {
        boolean success = false;
        // The result of createFileIfAbsent is not used here; the exists() check below decides
        // instead.
        if (!file.exists()) {
            createFileIfAbsent(file);
        }
        if (file.exists()) {
            StringReader input = new StringReader(body);
            BufferedReader in = new BufferedReader(input);
            BufferedWriter out = null;
            try {
                // With append true the body is added to the end of an existing file; with false
                // the file is truncated first.
                out = new BufferedWriter(new FileWriter(file, append));
                int count = 0;
                int n = 0;
                char[] bytes = new char[8192];
                while ((n = in.read(bytes, 0, 8192)) != -1) {
                    out.write(bytes, 0, n);
                    count += n;
                }
                out.flush();
                // Success means every char of body reached the writer: for a 20000-char body the
                // loop copies 8192, 8192 and 3616 chars, so count reaches 20000.
                success = body.length() == count;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the writer still lets
                // the reader be closed.
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // nothing could be written, which only counts as success for an empty body
            success = body.length() == 0;
        }
        return success;
    }

    /**
     * Decodes with the platform default charset, because a null encoding is passed on.
     */
    public static String readFile(File file) {
        return readFile(file, null);
    }

    /**
     * Returns null when the file does not exist or reading fails, and an empty string for an empty
     * file; an unsupported encoding name raises an UnsupportedEncodingException, which is an
     * IOException, so it also gives null.
     */
    public static String readFile(File file, String encoding) {
        String content = null;
        if(file.exists()) {
            StringWriter buffer = new StringWriter();
            BufferedWriter out = null;
            BufferedReader in = null;
            InputStreamReader reader = null;
            try {
                if (encoding == null) {
                    reader = new InputStreamReader(new FileInputStream(file));
                } else {
                    reader = new InputStreamReader(new FileInputStream(file), encoding);
                }
                in = new BufferedReader(reader);
                out = new BufferedWriter(buffer);
                int n = 0, size = 1024 * 8;
                char[] data = new char[size];
                while ((n = in.read(data, 0, size)) != -1) {
                    out.write(data, 0, n);
                }
                out.flush();
                // Set only after the loop finishes, so a read that fails partway never returns
                // partial content.
                content = buffer.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) out.close();
                    if (in != null) in.close();
                    if (reader != null) reader.close();
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Returns whatever was read before a failure, or an empty string if the asset cannot be
     * opened; readLine() drops line terminators, so the lines are joined with no separator.
     */
    public static String readAssetFile(Context context, String filePath) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream stream = context.getAssets().open(filePath);
            InputStreamReader isr = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
