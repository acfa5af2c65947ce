// Stand-in for the APK expansion zip library's ZipResourceFile (not served, not available here).
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final ZipFile zip;

    public ZipResourceFile(String zipFileName) throws IOException {
        zip = new ZipFile(zipFileName);
    }

    public ZipEntryRO[] getAllEntries() {
        return zip.stream().map(e -> new ZipEntryRO(e.getName())).toArray(ZipEntryRO[]::new);
    }

    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zip.getEntry(assetPath);
        return entry == null ? null : zip.getInputStream(entry);
    }

    /**
     * Entries here carry only their file name; the library's ZipEntryRO also records offsets and
     * lengths.
     */
    public static class ZipEntryRO {
        public final String mFileName;

        ZipEntryRO(String fileName) {
            mFileName = fileName;
        }
    }
}
