/*
 * Renders FreeMarker template text with product, license and customer beans exposed as the
 * variables "product", "license" and "customer". The caller's argument map supplies the rest. A
 * static block registers read-only presentations so that templates can use derived License
 * properties such as licenseTypeStr and productStr. The overloads stack: without a license, one of
 * type 3 is built from the product, and without a customer, a fixed sample customer is used. Each
 * overload then delegates to the full method.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;

import dev.beans.presentation.BeanPresentationService;
import dev.beans.presentation.PropertyPresentation;
import dev.beans.presentation.freemarker.BeanPresentationTemplateHashModel;
import dev.beans.presentation.freemarker.SilentSimpleHash;
import dev.entities.Customer;

import freemarker.core.ParseException;
import freemarker.template.SimpleHash;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;

/**
 * Utility methods for processing templates with product, license and customer data.
 */
public class TemplateUtil {
	
	//----------------------------------------------------------------------------------
	// Static
	//---------------------
	
	static {
		// Runs once when the class is first used, before any processTemplate call. These
		// registrations add the derived string properties that the License bean model exposes
		// under the given names.
		BeanPresentationService.getInstance().registerPropertyPresentation(License.class, "licenseTypeStr", LicenseType_PP.class);
		BeanPresentationService.getInstance().registerPropertyPresentation(License.class, "userLicensingModelStr", UserLicensingModel_PP.class);
		BeanPresentationService.getInstance().registerPropertyPresentation(License.class, "productStr", LicenseProduct_PP.class);
		BeanPresentationService.getInstance().registerPropertyPresentation(License.class, "productEditionStr", LicenseProductEdition_PP.class);
	};
	
	/**
	 * Maps the numeric license type to its display string through LicenseImpl. Setting it is
	 * ignored, and init keeps no selector.
	 */
	public static class LicenseType_PP implements PropertyPresentation {
		
		public Object getPropertyValue(Object aBean) { return LicenseImpl.getLicenseTypeStr(((License)aBean).getLicenseType()); }
		public void setPropertyValue(Object aBean, Object aPropertyValue) { }
		public void init(Object aSelector, PropertyDescriptor aPropertyDescriptor) { }
		
	}
	
	public static class UserLicensingModel_PP implements PropertyPresentation {
		
		/**
		 * Same pattern as the license type presentation, applied to the user licensing model.
		 */
		public Object getPropertyValue(Object aBean) { return LicenseImpl.getUserLicensingModelStr(((License)aBean).getUserLicensingModel()); }
		public void setPropertyValue(Object aBean, Object aPropertyValue) { }
		public void init(Object aSelector, PropertyDescriptor aPropertyDescriptor) { }
		
	}
	
	/**
	 * Takes the Product passed as selector in init; without one the edition string is null.
	 */
	public static class LicenseProductEdition_PP implements PropertyPresentation {
		
		//----------------------------------------------------------------------------------
		// Fields
		//---------------------
		protected Product fProduct;
		
		//----------------------------------------------------------------------------------
		// Property: productEditionStr [Object]
		//---------------------
		public Object getPropertyValue(Object aBean) {
			String result = null;
			
			License license = (License)aBean;
			// Returns null when there is no product, the license has no edition or the product
			// does not know that edition ID.
			if (fProduct != null && license.getProductEdition() != null && fProduct.getProductEdition(license.getProductEdition()) != null) {
				result = fProduct.getProductEdition(license.getProductEdition()).getName();
			}
			return result;
		}
		
		public void setPropertyValue(Object aBean, Object aPropertyValue) {
			// Do nothing, it is a read-only property
		}
		
		//----------------------------------------------------------------------------------
		// Construction
		//---------------------
		
		public void init(Object aSelector, PropertyDescriptor aPropertyDescriptor) {
			// The selector must be a Product or null; any other object makes this cast throw
			// ClassCastException.
			fProduct = (Product)aSelector;
		}
		
	}
	
	public static class LicenseProduct_PP implements PropertyPresentation {
		
		//----------------------------------------------------------------------------------
		// Fields
		//---------------------
		protected Product fProduct;
		
		//----------------------------------------------------------------------------------
		// Property: productStr [Object]
		//---------------------
		public Object getPropertyValue(Object aBean) {
			// Reports the selector product's name, not a value read from the license bean; null
			// without a product.
			return fProduct != null ? fProduct.getName() : null;
		}
		
		public void setPropertyValue(Object aBean, Object aPropertyValue) {
			// Do nothing, it is a read-only property
		}
		
		//----------------------------------------------------------------------------------
		// Construction
		//---------------------
		
		public void init(Object aSelector, PropertyDescriptor aPropertyDescriptor) {
			// Same rule as the edition presentation: the selector must be a Product or null.
			fProduct = (Product)aSelector;
		}
		
	}
	
	//----------------------------------------------------------------------------------
	// Static API
	//---------------------
	public static String processTemplate(Map anArguments, String aTemplate, Product aProduct, Customer aCustomer, LicenseBase aLicense) {
		String result = null;
		
		Template template;
		StringWriter stringWriter = new StringWriter();
		
		// Entries of the argument map become top-level template variables. The "product",
		// "license" and "customer" entries put below replace any arguments with those names, and
		// each is only added when its object is non-null.
		SimpleHash simpleHash = anArguments != null ? new SilentSimpleHash(anArguments) : new SilentSimpleHash();
		if (aProduct != null) {
			BeanPresentationTemplateHashModel model = new BeanPresentationTemplateHashModel(Product.class);
			model.setBean(aProduct);
			simpleHash.put("product", model);
		}
		if (aLicense != null) {
			// The product is passed as selector so the edition and product presentations can
			// resolve names; with a null product those presentations give null.
			BeanPresentationTemplateHashModel model = new BeanPresentationTemplateHashModel(License.class, aProduct);
			model.setBean(aLicense);
			simpleHash.put("license", model);
		}
		if (aCustomer != null) {
			BeanPresentationTemplateHashModel model = new BeanPresentationTemplateHashModel(Customer.class);
			model.setBean(aCustomer);
			simpleHash.put("customer", model);
		}
		
		try {
			// The template gets an empty name and is parsed again on every call, because nothing
			// caches it.
			template = new Template("", new StringReader(aTemplate));
			template.process(simpleHash, stringWriter);
			result = stringWriter.toString();
		}
		catch (TemplateException e) {
			// Template, parse and Error failures become RuntimeExceptions that carry only the
			// original message and drop the cause. Any other throwable, including I/O failures, is
			// printed and replaced with a generic message.
			throw new RuntimeException(e.getMessage());
		}
		catch (ParseException e) {
			throw new RuntimeException(e.getMessage());
		}
		catch (Error e) {
			throw new RuntimeException(e.getMessage());
		}
		catch (Throwable e) {
			e.printStackTrace();
			throw new RuntimeException("Unexpected error during template processing");
		}
		return result;
	}
	
	public static String processTemplate(Map anArguments, String aTemplate, Product aProduct, Customer aCustomer) {
		// aProduct must be non-null here. The sample license uses the first edition's ID when the
		// product has editions, or null otherwise, with license type 3.
		LicenseImpl license = LicenseWriterFacade.createLicense(aProduct, aProduct.getProductEditionsSize() > 0 ? aProduct.getProductEdition(0).getID() : null, 3);
		// Gives the sample license a visible number built from the current date, so templates that
		// print the license number render something.
		license.setLicenseNumber("COMM " + new Date());
		
		return processTemplate(anArguments, aTemplate, aProduct, aCustomer, license);
	}
	
	public static String processTemplate(Map anArguments, String aTemplate, Product aProduct) {
		// Fills every contact field with fixed placeholder values so customer fields in a template
		// preview show text instead of blanks.
		Customer customer = new Customer();
		customer.setFirstName("John");
		customer.setLastName("Doe");
		customer.setAddress("123 Anystreet");
		customer.setCity("Any City");
		customer.setCountry("US");
		customer.setState("AC");
		customer.setZip("12345");
		customer.setPhone("(123) 123456");
		customer.setEmail("john.doe@anycompany.com");
		
		return processTemplate(anArguments, aTemplate, aProduct, customer);
	}
	
}
