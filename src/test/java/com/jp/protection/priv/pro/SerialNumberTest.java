/*
 * Checks that a serial number made from a licence in a loaded products storage decodes back to the
 * same licence fields, and that corrupted serials or a licence that can't be encoded throw
 * SerialNumberException. The storage is loaded once for the class and shared with a writer facade,
 * and serial() builds the sample every test starts from.
 */
package com.jp.protection.priv.pro;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.priv.products.TestProducts;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SerialNumberTest {
    static ProductsStorage storage;
    static LicenseWriterFacade writer;

    @BeforeAll
    static void setUp() throws Exception {
        // a loaded storage, as the writer of a licensing service has it
        storage = TestProducts.reload(TestProducts.storage(), null);
        writer = new LicenseWriterFacade(storage);
    }

    /**
     * Builds a licence for product A, edition pro, type 3, with number 4711, 25 copies and options
     * 1|4|8 = 13, and encodes it as the serial string both tests work on.
     */
    static String serial() {
        LicenseImpl license = writer.createLicense("A", "pro", 3);
        license.setLicenseNumber("4711");
        license.setNumberCopies(25);
        license.setLicenseOptions(1 | 4 | 8);
        return storage.getSerialNumber(license).encode();
    }

    @Test
    void commercialLicenceSurvivesSerialNumber() {
        String serial = serial();
        // The serial is four groups of five word characters joined by hyphens, 23 characters in
        // all.
        assertTrue(serial.matches("(\\w{5}-){3}\\w{5}"), serial);
        LicenseBase license = storage.getLicense(serial);
        assertEquals("4711", license.getLicenseNumber());
        assertEquals(3, license.getLicenseType());
        assertEquals("A", license.getProduct());
        assertEquals("pro", license.getProductEdition());
        assertEquals(3, license.getProductMajorVersion());
        assertEquals(25, license.getNumberCopies());
        assertEquals(1 | 4 | 8, license.getLicenseOptions());
        // The writer facade must decode the lower-cased serial to the same licence.
        assertEquals(25, writer.createLicenseForSerialNumber(serial.toLowerCase()).getNumberCopies());
    }

    @Test
    void mistypedSerialOrBadLicenceNumberGivesSerialNumberException() {
        String serial = serial();
        String keyChars = new String(storage.getSerialNumberKeyChars());
        // The character at index 7 is replaced by the next one in the storage's key alphabet,
        // wrapping at the end, so the typo is still a legal key character.
        char typo = keyChars.charAt((keyChars.indexOf(serial.charAt(7)) + 1) % keyChars.length());
        assertThrows(SerialNumberException.class, () -> storage.getLicense(serial.substring(0, 7) + typo + serial.substring(8)));
        assertThrows(SerialNumberException.class, () -> storage.getLicense(serial.replace(serial.charAt(0), 'O')));
        // Dropping the first character leaves the serial one character short.
        assertThrows(SerialNumberException.class, () -> storage.getLicense(serial.substring(1)));

        // A licence number such as COMM-1 makes the encoding itself throw, before any serial
        // exists.
        LicenseImpl license = writer.createLicense("A", null, 3);
        license.setLicenseNumber("COMM-1");
        assertThrows(SerialNumberException.class, () -> storage.getSerialNumber(license));
    }
}
