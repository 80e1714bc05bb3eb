/*
 * Tests that a products storage survives a save and load round trip through TestProducts.reload,
 * keeping products, keys, editions, features and aliases. Loaded, newly made and cloned products
 * are checked to still pass new features and links on to their editions. The second test checks
 * that a storage saved with a read password asks its resolver again after a wrong answer, and
 * fails to load when no right answer comes.
 */
package com.jp.protection.priv.products;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.priv.pro.SerialNumberBase;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class ProductsStorageTest {

    /** Answers the given passwords in turn, then null, and counts mismatches. */
    static class Resolver implements ProductsStorage.PasswordResolver {
        /**
         * Iterates over the answers in the order given to the constructor.
         */
        Iterator fAnswers;
        int fMismatches;

        Resolver(String... answers) {
            fAnswers = Arrays.asList(answers).iterator();
        }

        public String resolvePassword() {
            // Once the answers run out, null is returned; the test expects the load then to fail
            // with IOException.
            return fAnswers.hasNext() ? (String) fAnswers.next() : null;
        }

        public void passwordMismatch() {
            fMismatches++;
        }
    }

    @Test
    void savesLoadsAndClonesProducts() throws Exception {
        // Products A (with edition pro) and B, plus alias std, as built by TestProducts.storage.
        ProductsStorage saved = TestProducts.storage();
        ProductsStorage loaded = TestProducts.reload(saved, null);
        assertEquals(2, loaded.getProducts().size());
        assertNotNull(loaded.getLicenseAlias("std"));
        Product a = loaded.getProduct("A");
        assertEquals("Alpha", a.getName());
        assertEquals("3.2", a.getVersionStr());
        // The private key bytes must come back byte for byte, not just a key of the same kind.
        assertArrayEquals(saved.getProduct("A").getDecryptKeyBytes(), a.getDecryptKeyBytes());
        ProductEdition pro = a.getProductEdition("pro");
        assertEquals(2, pro.getProductFeatures().size());
        // The edition's feature points back to the product's own feature object, and keeps the
        // edition-level disabled state set before saving.
        assertSame(a.getProductFeature("export"), pro.getProductFeature("export").getMasterProductFeature());
        assertFalse(pro.getProductFeature("export").isEnabled());
        assertEquals(1, pro.getShortID());
        // the loaded product still hands new features and links to its editions
        a.getProductFeatures().add(new ProductFeature("share"));
        assertNotNull(pro.getProductFeature("share"));
        a.getProductLinks().add(new Product.ProductLink("forum"));
        assertEquals(a.getProductLinks(), pro.getProductLinks());
        // as does a product made by ID
        Product c = new Product("C");
        ProductEdition std = c.createProductEdition();
        c.getProductEditions().add(std);
        c.getProductFeatures().add(new ProductFeature("share"));
        assertNotNull(std.getProductFeature("share"));

        Product clone = (Product) loaded.getClonedProducts().get(0);
        // The clone is a separate object, and its edition's feature links point into the clone
        // rather than into the loaded product.
        assertNotSame(a, clone);
        assertEquals("A", clone.getID());
        ProductEdition clonedPro = clone.getProductEdition("pro");
        assertSame(clone.getProductFeature("export"), clonedPro.getProductFeature("export").getMasterProductFeature());
        assertFalse(clonedPro.getProductFeature("export").isEnabled());
        // the links listener sits on the links list and hands each link to the editions
        assertEquals(clone.getProductLinks(), clonedPro.getProductLinks());
    }

    @Test
    void readPasswordIsAskedAgainAfterMismatchAndNoneFails() throws Exception {
        // fixed content, so the wrong password fails the same way on every run
        ProductsStorage s = new ProductsStorage();
        s.doNew();
        s.fSerialNumberKeyChars = SerialNumberBase.KeyCharsGenerator.KEY_CHARS.toCharArray();
        s.getProducts().add(new Product("B"));
        s.setReadPassword("secret");

        // The first answer fails and is counted as a mismatch; the second answer matches, so the
        // load completes.
        Resolver resolver = new Resolver("wrong", "secret");
        ProductsStorage loaded = TestProducts.reload(s, resolver);
        assertEquals(1, resolver.fMismatches);
        assertEquals("B", loaded.getProduct(0).getID());

        // After the one wrong answer the resolver returns null, and with no resolver at all no
        // password can be had; both loads are expected to throw.
        assertThrows(IOException.class, () -> TestProducts.reload(s, new Resolver("wrong")));
        assertThrows(IOException.class, () -> TestProducts.reload(s, null));
    }
}
