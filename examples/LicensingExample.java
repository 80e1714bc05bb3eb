import com.jp.protection.priv.LicenseReaderFacade;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.priv.pro.integration.LocalLicensingFacade;

import dev.entities.Customer;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * Issues an evaluation licence through the licensing facade and reads it back.
 */
public class LicensingExample {
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// a products storage with one product, its licences encrypted with a new RSA key pair
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// 2048-bit RSA key pair. The storage holds both halves, so it is needed to issue licences
		// and to read them.
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		Product product = new Product("demo");
		product.setName("Demo Application");
		product.setMajorVersion(1);
		product.setDefaultEvalPeriod(30);
		product.setEncryptKeyBytes(keys.getPublic().getEncoded());
		product.setDecryptKeyBytes(keys.getPrivate().getEncoded());
		product.getLauncherConfig().setLicenseFileName("demo.lic");
		ProductsStorage storage = new ProductsStorage();
		storage.doNew();
		storage.getProducts().add(product);
		// the facade's configuration travels inside the storage: evaluation licences may be got
		storage.getLicensingFacadeConfig().setGetEnabled(true);
		storage.getLicensingFacadeConfig().setEvaluationEnabled(true);
		File storageFile = File.createTempFile("products", ".dat");
		// The file is removed when the JVM exits. The facade and the reader below both load it
		// before then.
		storageFile.deleteOnExit();
		// The storage must be saved before the facade is built, since the facade only knows the
		// file.
		storage.save(new FileOutputStream(storageFile));

		// the caller's part: ask the facade for an evaluation licence (type 1) of the product
		LicensingFacade facade = new LocalLicensingFacade.Provider(storageFile, "shop", "secret").getLicensingFacade();
		LicenseInfo request = new LicenseInfo();
		request.setProduct("demo");
		request.setLicenseType(1);
		// This must match the product's major version set above.
		request.setProductMajorVersion(1);
		Customer customer = new Customer();
		customer.setFirstName("Ann");
		customer.setLastName("Lee");
		customer.setEmail("ann@example.com");
		LicensingFacadeResult result = facade.getLicense(request, customer, "shop", "secret", null);
		// Any result other than 1 comes with no licence bytes, so the example prints the message
		// and stops.
		if (result.getResult() != 1) {
			System.out.println("Refused: " + result.getMessage());
			return;
		}

		// the licence bytes open only with the product's key
		License license = new LicenseReaderFacade(storageFile).readLicense(result.getLicenseBytes());
		System.out.println("Licence of " + result.getLicenseBytes().length + " bytes");
		System.out.println("Product:   " + license.getProduct() + " " + license.getProductMajorVersion());
		System.out.println("Type:      " + license.getLicenseType() + " (evaluation)");
		System.out.println("Number:    " + license.getLicenseNumber());
		System.out.println("Issued:    " + license.getLicenseIssueDate());
		System.out.println("Expires:   " + license.getLicenseExpireDate());
	}
}
