/*
 * Reads licenses through a ProductLicenseReader with products loaded from a ProductsStorage. The
 * facade registers itself as a listener so that, when the reader reports a product ID through
 * licenseAboutToRead, it looks up the matching Product and sets it on the reader. The readLicense
 * variants catch failures, print them only in verbose mode, and return what the reader's
 * getLicense reports. The other listener callbacks do nothing here. Listeners added through the
 * facade are registered directly on the reader.
 */
package com.jp.protection.priv;

import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseReaderListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LicenseReaderFacade
    implements LicenseReaderListener {

	protected ProductLicenseReader fLicenseReader;
	protected ProductsStorage fProductsStorage;
	
	public synchronized void addLicenseReaderListener(LicenseReaderListener l) {
		fLicenseReader.addLicenseReaderListener(l);
	}
	
	public synchronized void removeLicenseReaderListener(LicenseReaderListener l) {
		fLicenseReader.removeLicenseReaderListener(l);
	}

	/**
	 * Loads the storage from the stream at once, so a read failure makes construction fail with
	 * IOException.
	 */
	public LicenseReaderFacade(InputStream aProductsStorageInputStream) throws IOException {
		fLicenseReader = new ProductLicenseReader();
		fProductsStorage = new ProductsStorage();
		fProductsStorage.load(aProductsStorageInputStream);
		fLicenseReader.addLicenseReaderListener(this);
	}
	
	public LicenseReaderFacade(File aProductsStorageFile) throws IOException {
		fLicenseReader = new ProductLicenseReader();
		fProductsStorage = new ProductsStorage();
		fProductsStorage.setProductsFile(aProductsStorageFile);
		fProductsStorage.load();
		fLicenseReader.addLicenseReaderListener(this);
	}

    public LicenseReaderFacade(ProductsStorage aProductsStorage) {
        fLicenseReader = new ProductLicenseReader();
        fProductsStorage = aProductsStorage;
        fLicenseReader.addLicenseReaderListener(this);
    }
	
	public boolean isSkipEncryption() {
		return fLicenseReader.isSkipEncryption();
	}

	public void setSkipEncryption(boolean aSkipEncryption) {
		fLicenseReader.setSkipEncryption(aSkipEncryption);
	}

	/**
	 * A missing file gives null instead of an exception.
	 */
	public License readLicense(File aFile) {
		try {
			return readLicense(new FileInputStream(aFile), aFile.getAbsolutePath());
		} catch (FileNotFoundException ex) {
			if (fLicenseReader.isVerbose()) {
				ex.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Returns the reader's getLicense result even after a caught failure, so callers cannot tell a
	 * failure from the reader's empty result.
	 */
	public License readLicense(InputStream anInputStream, String aLicenseLocation) {
		try {
			fLicenseReader.readLicense(anInputStream, aLicenseLocation);
		} catch (Exception ex) {
			if (fLicenseReader.isVerbose()) {
				ex.printStackTrace();
			}
		}
		return fLicenseReader.getLicense();
	}
	
	public License readLicense(byte[] aLicenseBytes) {
		return readLicense(new ByteArrayInputStream(aLicenseBytes), "bytes array");
	}
	
	/**
	 * Throws for a product ID that the storage does not know, so no product is set for that read.
	 */
	public void licenseAboutToRead(LicenseReader aSource, String aProductID) {
		Product product = fProductsStorage.getProduct(aProductID);
		if (product == null) {
			throw new IllegalArgumentException(new StringBuffer()
					.append("Product is not found: ")
					.append(aProductID)
					.toString());
		}
		fLicenseReader.setProduct(product);
	}

	/**
	 * Present only to meet the listener interface. This facade acts only on licenseAboutToRead.
	 */
	public void licenseMissing(LicenseReader aSource, String aLicenseLocation) {
		
	}

	public void licenseCorrupted(LicenseReader aSource, String aLicenseLocation) {
		
	}

	public void licenseAvailable(LicenseReader aSource, String aLicenseLocation) {
		
	}

	public boolean isVerbose() {
		return fLicenseReader.isVerbose();
	}

	public void setVerbose(boolean aVerbose) {
		fLicenseReader.setVerbose(aVerbose);
	}

}
