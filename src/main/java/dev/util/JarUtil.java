package dev.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Static jar helpers. */
public class JarUtil {

    /** Copies a jar, adding or replacing the given entries with the contents of the given files.
     * Pairs whose file path or entry name is null are skipped.
     * @param srcJar the jar to copy
     * @param destJar the jar to write
     * @param filePaths the files to put into the jar
     * @param entryNames the entry names of the files
     */
    public static void updateJar(File srcJar, File destJar, String[] filePaths, String[] entryNames) throws IOException {
        Map files = new HashMap();
        for (int i = 0; i < filePaths.length; i++) {
            if (filePaths[i] != null && entryNames[i] != null) {
                files.put(entryNames[i], filePaths[i]);
            }
        }
        try (ZipFile src = new ZipFile(srcJar);
             ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destJar))) {
            for (Enumeration e = src.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (!files.containsKey(entry.getName())) {
                    zos.putNextEntry(new ZipEntry(entry.getName()));
                    try (InputStream is = src.getInputStream(entry)) {
                        is.transferTo(zos);
                    }
                    zos.closeEntry();
                }
            }
            for (int i = 0; i < entryNames.length; i++) {
                if (files.get(entryNames[i]) != null) {
                    zos.putNextEntry(new ZipEntry(entryNames[i]));
                    try (InputStream is = new FileInputStream((String) files.remove(entryNames[i]))) {
                        is.transferTo(zos);
                    }
                    zos.closeEntry();
                }
            }
        }
    }
}
