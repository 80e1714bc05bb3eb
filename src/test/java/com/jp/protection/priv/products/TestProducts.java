package com.jp.protection.priv.products;

import com.jp.protection.priv.LicenseAlias;
import com.jp.protection.priv.LicenseWriterFacade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

/** Products and storages for the tests; keys are made with the JDK as a product's creator does. */
public class TestProducts {

    public static Product product(String id, String name) throws Exception {
        Product p = new Product();
        p.setID(id);
        p.setName(name);
        // Each call makes a new 2048-bit RSA pair, so products never share keys. The public key
        // goes to encrypt and the private key to decrypt.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        p.setEncryptKeyBytes(keys.getPublic().getEncoded());
        p.setDecryptKeyBytes(keys.getPrivate().getEncoded());
        return p;
    }

    /** Product A 3.2 (features print and export, edition pro without export), product B, alias std. */
    public static ProductsStorage storage() throws Exception {
        ProductsStorage s = new ProductsStorage();
        s.doNew();
        Product a = product("A", "Alpha");
        a.setMajorVersion(3);
        a.setMinorVersion(2);
        a.getProductFeatures().add(new ProductFeature("print"));
        // The edition is added after "print" but before "export". Export still reaches it through
        // the product, and is disabled in the edition only.
        ProductEdition pro = a.createProductEdition();
        pro.setID("pro");
        pro.setName("Professional");
        a.getProductEditions().add(pro);
        a.getProductFeatures().add(new ProductFeature("export"));
        pro.getProductFeature("export").setEnabled(false);
        s.getProducts().add(a);
        s.getProducts().add(product("B", "Beta"));
        // Alias std is a type 3 licence for A with null in the second place.
        s.getLicenseAliases().add(alias("std", "Standard", LicenseWriterFacade.createLicense(a, null, 3)));
        return s;
    }

    public static LicenseAlias alias(String alias, String name, com.jp.protection.pub.LicenseImpl license) {
        LicenseAlias result = new LicenseAlias();
        result.setAlias(alias);
        result.setName(name);
        result.setLicense(license);
        return result;
    }

    /** Saves s and loads the bytes into a new storage that asks r for the read password. */
    public static ProductsStorage reload(ProductsStorage s, ProductsStorage.PasswordResolver r) throws IOException {
        // Round trips through memory, so no file is left behind.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s.save(out);
        ProductsStorage result = new ProductsStorage();
        // The resolver is set before load, which asks it for the read password.
        result.setPasswordResolver(r);
        result.load(new ByteArrayInputStream(out.toByteArray()));
        return result;
    }
}
