/*
 * Drives WSBuilder, which packs a template web archive, a products storage file, the storage's
 * licensing facade config and that config's plug-in libraries into one deployable archive. The
 * listener registered in the instance initializer appends every callback to events, so each test
 * can compare the exact sequence of events. The resolver supplies the read-protection password,
 * which ends up in the web service config inside the archive.
 */
package com.jp.protection.priv.pro;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.priv.pro.integration.LicensingFacadeConfig;
import com.jp.protection.priv.products.ProductsStorage;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WSBuilderTest {
    @TempDir File dir;
    /**
     * Raw list of listener events in arrival order; each test gets a fresh instance and so starts
     * with an empty list.
     */
    final List events = new ArrayList();
    final WSBuilder builder = new WSBuilder();
    {
        builder.addWSBuilderListener(new WSBuilderListener() {
            public void buildStarted(WSBuilder s) { events.add("started"); }
            public void buildFinished(WSBuilder s, String target, boolean ok) { events.add("finished " + target + " " + ok); }
            public void onError(WSBuilder s, String m) { events.add(m); }
            public void onError(WSBuilder s, Throwable ex) { events.add(ex.toString()); }
        });
    }
    final ProductsStorage.PasswordResolver resolver = new ProductsStorage.PasswordResolver() {
        public String resolvePassword() { return "secret"; }
        public void passwordMismatch() { }
    };

    /**
     * Returns null for an absent entry, so one helper serves both the presence checks and the
     * content checks.
     */
    static byte[] read(ZipFile z, String name) throws IOException {
        ZipEntry e = z.getEntry(name);
        return e == null ? null : z.getInputStream(e).readAllBytes();
    }

    @Test
    void buildsDeployWarFromTemplateStorageAndConfig() throws Exception {
        File war = new File(dir, "ProtectionWS.app");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(war))) {
            z.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
            z.write("<web-app/>".getBytes());
        }
        File lib = new File(dir, "plugin.jar");
        Files.writeString(lib.toPath(), "lib");
        ProductsStorage saved = new ProductsStorage();
        saved.getLicensingFacadeConfig().setPluginEnabled(true);
        saved.getLicensingFacadeConfig().setLibraries(new String[] { lib.getPath() });
        File storage = new File(dir, "products.dat");
        saved.save(new FileOutputStream(storage));

        ProductsStorage loaded = new ProductsStorage();
        loaded.load(new FileInputStream(storage));
        LicensingFacadeConfig config = loaded.getLicensingFacadeConfig();
        // The copy taken before the build shows that building leaves the caller's properties as
        // they were, although the packed config carries the resolved password.
        Properties before = (Properties) config.getProperties().clone();
        File deploy = new File(dir, "deploy.war");

        // The build copies the storage file byte for byte, writes the config under FOLDER_WS and
        // puts the enabled plug-in library into WEB-INF/lib.
        assertTrue(builder.build(war, deploy, config, storage.getPath(), resolver));
        assertEquals(Arrays.asList("started", "finished " + deploy.getAbsolutePath() + " true"), events);
        assertEquals(before, config.getProperties());
        try (ZipFile z = new ZipFile(deploy)) {
            assertArrayEquals("<web-app/>".getBytes(), read(z, "WEB-INF/web.xml"));
            assertArrayEquals("lib".getBytes(), read(z, "WEB-INF/lib/plugin.jar"));
            assertArrayEquals(Files.readAllBytes(storage.toPath()), read(z, WSBuilder.FOLDER_WS + "products.dat"));
            LicensingFacadeConfig ws = LicensingFacadeConfig.getInstance(
                    new ByteArrayInputStream(read(z, WSBuilder.FOLDER_WS + "LicensingFacadeWS.config")));
            assertEquals("secret", ws.getReadProtectionPassword());
            assertArrayEquals(new String[] { lib.getPath() }, ws.getLibraries());
        }

        config.setPluginEnabled(false);
        // This overload reads the config stored in the file, where plug-ins are still enabled, so
        // switching them off in memory has no effect here.
        assertTrue(builder.build(war, deploy, storage, null));
        try (ZipFile z = new ZipFile(deploy)) {
            assertNotNull(z.getEntry("WEB-INF/lib/plugin.jar"), "the storage's own config still enables plug-ins");
        }
        // With the config passed in, its disabled flag applies: the library is left out, while the
        // web service config is still written.
        assertTrue(builder.build(war, deploy, config, storage.getPath(), null));
        try (ZipFile z = new ZipFile(deploy)) {
            assertNull(z.getEntry("WEB-INF/lib/plugin.jar"));
            assertNotNull(z.getEntry(WSBuilder.FOLDER_WS + "LicensingFacadeWS.config"));
        }
    }

    @Test
    void unreadableStorageIsReportedAndNothingIsBuilt() throws Exception {
        File storage = new File(dir, "none.dat");
        File deploy = new File(dir, "deploy.war");
        // The storage file does not exist, so the build returns false, reports a single message
        // naming the file and never creates the target.
        assertFalse(builder.build(new File(dir, "t.war"), deploy, storage, null));
        assertEquals(Arrays.asList("Unable to read products storage: " + storage.getAbsolutePath()), events);
        assertFalse(deploy.exists());
    }
}
