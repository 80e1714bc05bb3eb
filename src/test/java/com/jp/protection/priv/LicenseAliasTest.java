/*
 * Tests license aliases in two ways. Creating a license for an alias should copy from its template
 * license only the fields the alias marks as overridden. Dumping aliases should write a header
 * line and then one comma-separated alias,name row per alias.
 */
package com.jp.protection.priv;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.priv.products.TestProducts;
import com.jp.protection.pub.LicenseImpl;

import dev.util.CalendarUtil;

import org.junit.jupiter.api.Test;

class LicenseAliasTest {

    @Test
    void aliasConfiguresNewLicenceWithTheFieldsItOverrides() throws Exception {
        ProductsStorage storage = TestProducts.storage();
        LicenseImpl template = LicenseWriterFacade.createLicense(storage.getProduct("A"), "pro", 3);
        template.setNumberCopies(10);
        // Options 6 combine bits 2 and 4; only bit 2 is expected to reach the new license.
        template.setLicenseOptions(2 | 4);
        template.setLicenseText("EULA");
        template.setLicenseExpireDate(CalendarUtil.incDay(template.getLicenseIssueDate(), 30));
        // Product and edition still come from the template, as the first assertions below expect.
        LicenseAlias alias = TestProducts.alias("site", "Site, 10 seats", template);
        alias.setOverride(LicenseAlias.INDEX_NUMBER_COPIES, true);
        alias.setOverride(LicenseAlias.INDEX_OPTION_ACTIVATION, true);
        alias.setOverride(LicenseAlias.INDEX_LICENSE_EXPIRATION, true);
        alias.setOverride(LicenseAlias.INDEX_LICENSE_EXPIRATION_PERIOD, true);
        storage.getLicenseAliases().add(alias);

        LicenseWriterFacade writer = new LicenseWriterFacade(storage);
        LicenseImpl license = writer.createLicenseForAlias("site", null);
        assertEquals("A", license.getProduct());
        assertEquals("pro", license.getProductEdition());
        assertEquals(10, license.getNumberCopies());
        assertEquals(2, license.getLicenseOptions()); // require user info (4) is not overridden
        // The license text is not overridden, so "EULA" is not carried over.
        assertNull(license.getLicenseText());
        // Expiration and its period are both overridden, so the new license expires 30 days after
        // its own issue date.
        assertEquals(30, CalendarUtil.getDaysDifferenceInt(license.getLicenseExpireDate(), license.getLicenseIssueDate()));
        // An unknown alias name gives null.
        assertNull(writer.createLicenseForAlias("none", null));
    }

    @Test
    void dumpWritesHeaderAndOneRowPerAlias() throws Exception {
        ProductsStorage storage = TestProducts.storage();
        // TestProducts.storage() already holds the alias std, Standard, which the dump lists
        // before site.
        storage.getLicenseAliases().add(TestProducts.alias("site", "Site, 10 seats", null));
        StringBuffer dump = new StringBuffer();
        LicenseAlias.dumpLicenseAliasHeader(dump);
        for (Object alias : storage.getLicenseAliases()) {
            dump.append("\n");
            LicenseAlias.dump((LicenseAlias) alias, dump);
        }
        dump.append("\n");
        LicenseAlias.dump(null, dump);
        // The name containing a comma is quoted, and a null alias gives two quoted empty fields.
        assertEquals("alias,name\nstd,Standard\nsite,\"Site, 10 seats\"\n\"\",\"\"", dump.toString());
    }
}
