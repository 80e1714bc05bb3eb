/*
 * Tests the license round trip: a license written by LicenseWriterFacade into bytes is read back
 * by LicenseReaderFacade with the same fields. Changed bytes, a storage with a different product
 * A, or an empty stream give null instead. The storage and writer are built once for the class.
 * Each reader carries a listener that records events, so the tests also check the order of the
 * read, available, corrupted and missing reports.
 */
package com.jp.protection.priv;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.priv.products.TestProducts;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseReaderListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LicenseFileTest {
    static ProductsStorage storage;
    static LicenseWriterFacade writer;
    /**
     * JUnit makes a new instance for each test method by default, so each test starts with an
     * empty list.
     */
    List<String> events = new ArrayList<>();

    LicenseReaderListener recorder = new LicenseReaderListener() {
        public void licenseAboutToRead(LicenseReader r, String productID) { events.add("read " + productID); }
        public void licenseMissing(LicenseReader r, String location) { events.add("missing"); }
        public void licenseCorrupted(LicenseReader r, String location) { events.add("corrupted"); }
        public void licenseAvailable(LicenseReader r, String location) { events.add("available"); }
    };

    @BeforeAll
    static void setUp() throws Exception {
        storage = TestProducts.storage();
        writer = new LicenseWriterFacade(storage);
    }

    static byte[] write(License license) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.writeLicense(license, out);
        return out.toByteArray();
    }

    LicenseReaderFacade reader(ProductsStorage s) {
        LicenseReaderFacade result = new LicenseReaderFacade(s);
        result.addLicenseReaderListener(recorder);
        return result;
    }

    @Test
    void issuedLicencesReadBackWithEqualFields() throws Exception {
        // Type 1 with edition pro and type 3 with no edition; the assertions show that only the
        // first gets an expiry date.
        LicenseImpl eval = writer.createLicense("A", "pro", 1);
        LicenseImpl comm = writer.createLicense("A", null, 3);
        comm.setLicenseNumber("C-1");
        comm.setNumberCopies(5);
        comm.putProperty("seat", "x");
        // 15 days times 86,400,000 ms per day is 1,296,000,000 ms between issue and expiry.
        assertEquals(15L * 86400000L, eval.getLicenseExpireDate().getTime() - eval.getLicenseIssueDate().getTime());
        assertNull(comm.getLicenseExpireDate());
        LicenseReaderFacade reader = reader(storage);
        for (LicenseImpl issued : new LicenseImpl[] { eval, comm }) {
            License read = reader.readLicense(write(issued));
            assertEquals(issued.getLicenseType(), read.getLicenseType());
            assertEquals(issued.getLicenseNumber(), read.getLicenseNumber());
            assertEquals("A", read.getProduct());
            assertEquals(issued.getProductEdition(), read.getProductEdition());
            // Both licenses read back major 3 and minor 2, which the test never sets on them
            // directly.
            assertEquals(3, read.getProductMajorVersion());
            assertEquals(2, read.getProductMinorVersion());
            assertEquals(issued.getNumberCopies(), read.getNumberCopies());
            assertEquals(issued.getLicenseIssueDate(), read.getLicenseIssueDate());
            assertEquals(issued.getLicenseExpireDate(), read.getLicenseExpireDate());
            // The property "seat" is carried for comm, and for eval it is null on both sides.
            assertEquals(issued.getProperty("seat", null), read.getProperty("seat", null));
        }
        // Each successful read reports the product ID before the license is reported available.
        assertEquals(List.of("read A", "available", "read A", "available"), events);
    }

    @Test
    void changedForeignOrMissingLicenceIsReportedAndNotReturned() throws Exception {
        byte[] bytes = write(writer.createLicense("A", null, 3));
        LicenseReaderFacade reader = reader(storage);
        assertNotNull(reader.readLicense(bytes));

        byte[] changed = bytes.clone();
        // Flipping the lowest bit of the 20th byte from the end makes the reader reject the
        // license and report it corrupted.
        changed[changed.length - 20] ^= 1;
        assertNull(reader.readLicense(changed));

        ProductsStorage other = new ProductsStorage();
        // A storage whose product A is made with other arguments does not accept these bytes
        // either, and also reports them corrupted.
        other.getProducts().add(TestProducts.product("A", "Other keys"));
        assertNull(reader(other).readLicense(bytes));

        // An empty stream is reported missing, with no read event for a product before it.
        assertNull(reader.readLicense(new ByteArrayInputStream(new byte[0]), "empty"));
        assertEquals(List.of("read A", "available", "read A", "corrupted", "read A", "corrupted", "missing"), events);
    }
}
