/*
 * Tests that a product's digest is the SHA-256 of its entries' bytes concatenated in entry order.
 * It also checks that the digest changes with the content, and that a build config maps archive
 * names without changing the product. A recording listener collects the start, error and finish
 * events of each build, so each test can also check what was reported. The jar helper writes the
 * same app.jar file every time, so calling it again replaces the previous contents.
 */
package com.jp.protection.priv;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.priv.products.*;

import java.io.*;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.zip.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigestBuilderTest {
    @TempDir File dir;
    /**
     * Shared by all builds of one test; the second test clears it between its two parts.
     */
    final List events = new ArrayList();
    final DigestBuilderListener listener = new DigestBuilderListener() {
        public void buildStarted(DigestBuilder s, DigestBuildConfig c) { events.add("started"); }
        public void buildFinished(DigestBuilder s, DigestBuildConfig c, boolean ok) { events.add("finished " + ok); }
        public void onError(DigestBuilder s, String m) { events.add(m); }
        public void onError(DigestBuilder s, Throwable ex) { events.add(ex.toString()); }
    };

    File jar(String resource) throws IOException {
        File f = new File(dir, "app.jar");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("a/A.class"));
            z.write("A".getBytes());
            z.putNextEntry(new ZipEntry("res/b.txt"));
            z.write(resource.getBytes());
        }
        return f;
    }

    byte[] digest(Product p, DigestBuildConfig c) throws IOException {
        // Each call builds with a new DigestBuilder carrying the same listener.
        DigestBuilder b = new DigestBuilder(p);
        b.addDigestBuilderListener(listener);
        return b.build(c);
    }

    static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes());
    }

    @Test
    void digestOfTwoJarEntriesAndAFile() throws Exception {
        File jar = jar("one");
        Files.writeString(new File(dir, "conf.txt").toPath(), "conf");
        Product p = new Product("p");
        // The class entry's leading slash is expected to still find a/A.class in the archive.
        p.getDigestEntries().add(new DigestClassEntry(jar.getPath(), "/a/A.class"));
        p.getDigestEntries().add(new DigestResourceEntry(jar.getPath(), "res/b.txt"));
        p.getDigestEntries().add(new DigestFileEntry(dir.getPath(), "conf.txt"));

        // The entries give "A" from the class, "one" from the resource and "conf" from the file,
        // which are hashed together as "Aoneconf".
        byte[] d = digest(p, null);
        assertArrayEquals(sha256("Aoneconf"), d);
        assertArrayEquals(d, digest(p, null));
        // Rewrites the jar with "two", so the resource bytes and the digest change while the
        // entries stay the same.
        jar("two");
        assertFalse(Arrays.equals(d, digest(p, null)));
        assertEquals(Arrays.asList("started", "finished true", "started", "finished true", "started", "finished true"), events);
    }

    @Test
    void missingArchiveOrEntryIsReportedAndGivesNull() throws Exception {
        File missing = new File(dir, "missing.jar");
        Product p = new Product("p");
        p.getDigestEntries().add(new DigestClassEntry(missing.getPath(), "a/A.class"));
        // A missing archive is reported with its absolute path, and the build finishes false.
        assertNull(digest(p, null));
        assertEquals(Arrays.asList("started", "File does not exist or can not be read: " + missing.getAbsolutePath(),
                "finished false"), events);

        events.clear();
        // The archive now exists but the entry does not, which gives a different message.
        p.getDigestEntries().set(0, new DigestClassEntry(jar("x").getPath(), "a/Missing.class"));
        assertNull(digest(p, null));
        assertEquals(Arrays.asList("started", "CRC Entry is not found: a/Missing.class", "finished false"), events);
    }

    @Test
    void buildConfigRenamesArchivesOnCopiesOnly() throws Exception {
        File jar = jar("one");
        Product p = new Product("p");
        p.getDigestEntries().add(new DigestResourceEntry("old.jar", "res/b.txt"));
        DigestBuildConfig c = new DigestBuildConfig("c", null, 0);
        // The config maps the archive name "old.jar" to the real jar path used for this build.
        c.getParentMapEntries().put("old.jar", new DigestBuildConfig.ParentMapEntry(jar.getPath()));

        assertArrayEquals(sha256("one"), digest(p, c));
        // The mapping is not written back into the product's own entry, which still names
        // "old.jar".
        assertEquals("old.jar", ((DigestEntryBase) p.getDigestEntries().get(0)).getArchiveName());
    }
}
