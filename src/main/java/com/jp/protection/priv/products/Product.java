package com.jp.protection.priv.products;

import com.jp.protection.pub.launch.ProtectionLauncherConfigBase;
import com.jp.protection.utils.LicenseUtils;

import dev.util.HashedList;
import dev.util.HashedListStrategy;
import dev.util.StringUtils;
import dev.util.collections.ContainerListener;
import dev.util.collections.HashedBoundList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sorting uses the name through compareTo, while equality uses the ID through equals.
 */
public class Product implements Comparable, Serializable
{	
	public static final long serialVersionUID = 1L;

	/**
	 * Keys each feature by its ID, so the hashed feature list answers get(String) with the feature
	 * that has that ID.
	 */
	public static class ProductFeatureIDHashedListStrategy implements HashedListStrategy,	Serializable
	{			
		public static final long serialVersionUID = 1L;
		
		public Object getKeyForObject(@SuppressWarnings("hiding") Object anObject) 
		{
			ProductFeature productFeature = (ProductFeature)anObject;
			return productFeature.getID();
		}
	}
	
	/**
	 * Keys editions by ID in the same way, which lets getProductEdition(String) look them up.
	 */
	static class ProductEditionIDHashedListStrategy implements HashedListStrategy,	Serializable
	{	
		public static final long serialVersionUID = 1L;
		
		public Object getKeyForObject(@SuppressWarnings("hiding") Object anObject) 
		{
			ProductEdition productEdition = (ProductEdition)anObject;
			return productEdition.getID();
		}
	}	
	
	/**
	 * Keys links by ID, so getProductLink(String) can find for example the "site" link without
	 * scanning.
	 */
	static class ProductLinkIDHashedListStrategy implements HashedListStrategy,	Serializable
	{	
		public static final long serialVersionUID = 1L;
		
		public Object getKeyForObject(@SuppressWarnings("hiding") Object anObject) 
		{
			ProductLink productLink = (ProductLink)anObject;
			return productLink.getID();
		}
	}

	/**
	 * Mirrors the product's link list into each edition: an added link is added to every edition,
	 * and a removed one is taken out by identity (==), not equals, first match only. Being
	 * transient, this listener is made and registered again by readObject.
	 */
	transient protected ContainerListener fProductLinksListener = new ProductLinksListener();

	protected class ProductLinksListener implements ContainerListener
	{

		public void elementAdded(Object anElement, Object aSource)
		{
			ProductLink productLink = (ProductLink)anElement;
			Iterator productEditionsIterator = fProductEditions.iterator();
			while(productEditionsIterator.hasNext())
			{
				ProductEdition productEdition = (ProductEdition)productEditionsIterator.next();
				// The same ProductLink object is added to every edition rather than a copy, which
				// is why elementRemoved can find it again by identity.
				productEdition.getProductLinks().add(productLink);
			}
		}

		public void elementRemoved(Object anElement, Object aSource)
		{
			ProductLink productLink = (ProductLink)anElement;
			Iterator productEditionsIterator = fProductEditions.iterator();
			while(productEditionsIterator.hasNext())
			{
				ProductEdition productEdition = (ProductEdition)productEditionsIterator.next();
				Iterator productLinksIterator = productEdition.getProductLinks().iterator();
				while (productLinksIterator.hasNext())
				{
					if (productLink == productLinksIterator.next())
					{
						productLinksIterator.remove();
						break;
					}
				}
			}
		}

		/**
		 * Bulk changes go through the single-element handlers one at a time, so editions receive
		 * the links in the collection's iteration order.
		 */
		public void elementsAdded(Collection anElements, Object aSource)
		{
			Iterator elementsIterator = anElements.iterator();
			while(elementsIterator.hasNext())
				elementAdded(elementsIterator.next(), aSource);
		}

		public void elementsRemoved(Collection anElements, Object aSource)
		{
			Iterator elementsIterator = anElements.iterator();
			while(elementsIterator.hasNext())
				elementRemoved(elementsIterator.next(), aSource);
		}
		
	}
	
	/**
	 * A link is a small bean keyed by its ID; the PROPERTY_ constants give its property names as
	 * strings.
	 */
	public static class ProductLink implements	Serializable
	{			
		public static final long serialVersionUID = 1L;
	
		public ProductLink()
		{
		}
		
		public ProductLink(String anID)
		{
			fID = anID;
		}
		
		public static final String PROPERTY_ID = "ID";
		protected String fID;
		public String getID()
		{
			return fID;
		}
		public void setID(String anID)
		{
			fID = anID;
		}
		
		public static final String PROPERTY_TEXT = "text";
		protected String fText;
		public String getText()
		{
			return fText;
		}
		public void setText(String aText)
		{
			fText = aText;
		}
		public static final String PROPERTY_TOOLTIP = "tooltip";
		protected String fTooltip;
		public String getTooltip()
		{
			return fTooltip;
		}
		public void setTooltip(String aTooltip)
		{
			fTooltip = aTooltip;
		}
		public static final String PROPERTY_URL = "URL";
		protected String fURL;
		public String getURL()
		{
			return fURL;
		}
		public void setURL(String aURL)
		{
			fURL = aURL;
		}
		/**
		 * Copies text, URL and tooltip from this link into the argument but leaves the argument's
		 * ID alone, so the caller picks the target by ID first, as update does.
		 */
		public void update(ProductLink aProductLink)
		{
			aProductLink.setText(fText);
			aProductLink.setURL( fURL);
			aProductLink.setTooltip(fTooltip);
		}
		
	}
	
	/**
	 * Zero marks an edition or product with no short ID; generateProductEditionShortID starts
	 * counting at 1, so a generated ID is never zero.
	 */
	public static final int UNASSIGNED_SHORT_ID = 0;
	protected int fShortID = UNASSIGNED_SHORT_ID;

	protected String fSecurityAlgorithm;
	public static final String DEFAULT_SECURITY_ALGORITHM = "RSA";
	public String getSecurityAlgorithm()
	{
		// A null field reads as "RSA", so this getter never returns null, and update copies the
		// getter's value so the clone holds that value explicitly.
		return fSecurityAlgorithm != null ? fSecurityAlgorithm : DEFAULT_SECURITY_ALGORITHM;
	}

	public void setSecurityAlgorithm(String aSecurityAlgorithm)
	{
		fSecurityAlgorithm = aSecurityAlgorithm;
	}
	
	protected String fCRCCodeSnippet;
	public String getIntegrityCodeSnippet()
	{
		return fCRCCodeSnippet;
	}

	public void setIntegrityCodeSnippet(String anIntegrityCodeSnippet)
	{
		fCRCCodeSnippet = anIntegrityCodeSnippet;
	}

	protected String fLicenseCodeSnippet;
	public String getLicenseCodeSnippet()
	{
		return fLicenseCodeSnippet;
	}

	public void setLicenseCodeSnippet(String aLicenseCodeSnippet)
	{
		fLicenseCodeSnippet = aLicenseCodeSnippet;
	}

	protected int fMajorVersion=1;
	public int getMajorVersion()
	{
		return fMajorVersion;
	}
	public void setMajorVersion(int aMajorVersion)
	{
		fMajorVersion = aMajorVersion;
	}
	protected int fMinorVersion=0;
	public int getMinorVersion()
	{
		return fMinorVersion;
	}
	public void setMinorVersion(int aMinorVersion)
	{
		fMinorVersion = aMinorVersion;
	}

	protected String fSiteText;
	protected String fSiteTooltip;
	protected String fSiteURL;	
	protected String fName;
	protected String fID;
	protected String fCRCCodeSnippetFileName;
	public String getIntegrityCodeSnippetFileName()
	{
		return fCRCCodeSnippetFileName;
	}
	public void setIntegrityCodeSnippetFileName(String anIntegrityCodeSnippetFileName)
	{
		fCRCCodeSnippetFileName = anIntegrityCodeSnippetFileName;
	}

	protected String fCRCPackageName;
	public String getIntegrityPackageName()
	{
		return fCRCPackageName;
	}
	public void setIntegrityPackageName(String anIntegrityPackageName)
	{
		fCRCPackageName = anIntegrityPackageName;
	}

	protected String fLicensePackageName;
	public String getLicensePackageName()
	{
		return fLicensePackageName;
	}
	public void setLicensePackageName(String aPackageName)
	{
		fLicensePackageName = aPackageName;
	}
	protected String fLicenseResourceFolder;
	/**
	 * Stored in the launcher config rather than in this class, so the value travels with that
	 * config, including the clone that update makes.
	 */
	public String getLicenseResourceFolder()
	{
		return getLauncherConfig().getLicenseResourceFolder();
	}
	public void setLicenseResourceFolder(String aLicenseResourceFolder)
	{
		getLauncherConfig().setLicenseResourceFolder(aLicenseResourceFolder);
	}
	/**
	 * The decrypt and private names are aliases for this one field, and the encrypt and public
	 * names for fPublicKeyBytes; setting through either name changes the same array.
	 */
	protected byte[] fPrivateKeyBytes;
	public byte[] getDecryptKeyBytes()
	{
		return fPrivateKeyBytes;
	}
	public void setDecryptKeyBytes(byte[] aDecryptKeyBytes)
	{
		fPrivateKeyBytes = aDecryptKeyBytes;
	}
	public String getDecryptKeyBytesStr()
	{
		// The string form comes from LicenseUtils.toString on the current decrypt key bytes.
		return toString(getDecryptKeyBytes());
	}
	private String toString(byte[] bytes)
	{
		return LicenseUtils.toString(bytes);
	}
	public String getPrivateKeyBytesStr()
	{
		return getDecryptKeyBytesStr();
	}
	public byte[] getPrivateKeyBytes()
	{
		return getDecryptKeyBytes();
	}
	public void setPrivateKeyBytes(byte[] aPrivateKeyBytes)
	{
		setDecryptKeyBytes(aPrivateKeyBytes);
	}
	
	protected byte[] fPublicKeyBytes;	
	public byte[] getEncryptKeyBytes()
	{
		return fPublicKeyBytes;
	}
	public String getEncryptKeyBytesStr()
	{
		return toString(getEncryptKeyBytes());
	}
	public void setEncryptKeyBytes(byte[] aEncryptKeyBytes)
	{
		fPublicKeyBytes = aEncryptKeyBytes;
	}
		
	public byte[] getPublicKeyBytes()
	{
		return getEncryptKeyBytes();
	}
	public void setPublicKeyBytes(byte[] aPublicKeyBytes)
	{
		setEncryptKeyBytes(aPublicKeyBytes);
	}
	
	protected String fLicenseFileName;
	protected String fLicenseFolder;
	protected boolean fLicenseUserHomeRelative = true;
	public String getLicenseFileName()
	{
		return getLauncherConfig().getLicenseFileName();
	}
	/**
	 * Unlike the license file settings, the secret storage settings are kept in fields of this
	 * class and are not forwarded to the launcher config.
	 */
	protected String fSecretStorageFolder;
	protected boolean fSecretStorageUserHomeRelative = true;	
	protected String fSecretStorageFileName;
	public String getSecretStorageFileName()
	{
		return fSecretStorageFileName;
	}
	public void setSecretStorageFileName(String aSecretStorageFileName)
	{
		fSecretStorageFileName = aSecretStorageFileName;
	}
	public String getSecretStorageFolder()
	{
		return fSecretStorageFolder;
	}

	public void setSecretStorageFolder(String aSecretStorageFolder)
	{
		fSecretStorageFolder = aSecretStorageFolder;
	}

	public boolean isSecretStorageUserHomeRelative()
	{
		return fSecretStorageUserHomeRelative;
	}

	public void setSecretStorageUserHomeRelative(
			boolean aSecretStorageUserHomeRelative)
	{
		fSecretStorageUserHomeRelative = aSecretStorageUserHomeRelative;
	}
	public void setLicenseFileName(String aLicenseFileName)
	{
		getLauncherConfig().setLicenseFileName(aLicenseFileName);
	}
	public String getLicenseFolder()
	{
		return getLauncherConfig().getLicenseFolder();
	}
	public void setLicenseFolder(String aLicenseFolder)
	{
		getLauncherConfig().setLicenseFolder(aLicenseFolder);
	}
	
	public boolean isLicenseUserHomeRelative()
	{
		return getLauncherConfig().isLicenseUserHomeRelative();
	}
	public void setLicenseUserHomeRelative(boolean aLicenseUserHomeRelative)
	{
		getLauncherConfig().setLicenseUserHomeRelative(aLicenseUserHomeRelative);
	}
		
	public String getSiteText()
	{
		// The site link's own text wins and the older field is only a fallback: link text "Home"
		// with field "Old" returns "Home"; link text null with field "Old" returns "Old".
		// setSiteText changes only the field, so it shows here only while the link text is null.
		ProductLink productLink = getProductLink(PRODUCT_LINK_INDEX_SITE);
		return productLink.getText() != null ? productLink.getText() : fSiteText;
	}
	public void setSiteText(String aSiteText)
	{
		fSiteText = aSiteText;
	}

	public String getSiteTooltip()
	{
		ProductLink productLink = getProductLink(PRODUCT_LINK_INDEX_SITE);
		return productLink.getTooltip() != null ? productLink.getTooltip() : fSiteTooltip;
	}
	public void setSiteTooltip(String aSiteTooltip)
	{
		fSiteTooltip = aSiteTooltip;
	}

	public String getSiteURL()
	{
		ProductLink productLink = getProductLink(PRODUCT_LINK_INDEX_SITE);
		return productLink.getURL() != null ? productLink.getURL() :fSiteURL ;
	}
	public void setSiteURL(String aSiteURL)
	{
		fSiteURL = aSiteURL;
	}
	
	protected List fCRCEntries;
	public List getDigestEntries()
	{
		// Made on first use, so callers always get a list and may add to it directly.
		if (fCRCEntries == null)
		{
			fCRCEntries = new ArrayList();
		}
		return fCRCEntries;
	}
	
	
	/**
	 * Delegates to the no-argument constructor first, so the feature listener is registered before
	 * the ID is set.
	 */
	public Product(String aID)
	{
		this();
		fID = aID;
	}
	/**
	 * @return the productID
	 */
	public String getID()
	{
		return fID;
	}
	/**
	 * @param aProductID the productID to set
	 */
	public void setID(String aProductID)
	{
		this.fID = aProductID;
	}
	
	public int getShortID()
	{
		return fShortID;
	}
	
	public void setShortID(int aShortID)
	{
		fShortID = aShortID;
	}

	
	/**
	 * @return the number of product features
	 */
	public int getProductFeaturesSize()
	{
		return fProductFeatures.size();
	}
	/**
	 * @return the number of product editions
	 */
	public int getProductEditionsSize()
	{
		return fProductEditions.size();
	}

	/**
	 * Registers the listener that mirrors feature changes into editions; the ID constructor calls
	 * this one.
	 */
	public Product()
	{
		fProductFeatures.addContainerListener(fContainerListener);
	}
	
	/**
	 * Builds an edition holding its own copy of each master feature, in master order, but does not
	 * add it to fProductEditions; the caller adds it. Only the features are copied here.
	 */
	public ProductEdition createProductEdition()
	{
		ProductEdition result = new ProductEdition();
		// create product features
		Iterator productFeaturesIterator = fProductFeatures.iterator();
		while(productFeaturesIterator.hasNext())
		{
			ProductFeature productFeature = (ProductFeature)productFeaturesIterator.next();
			result.getProductFeatures().add( new ProductFeature(productFeature) );
		}
		return result;
	}
	
	public List getProductEditions()
	{
		return fProductEditions;
	}
	
	/**
	 * Transient, so it is null after deserialization; getShortIDProductEditionMap recreates it
	 * empty, and the size check in getProductEditionByShortID then refills it.
	 */
	protected transient HashMap fShortIDProductEditionMap;
	/**
	 * The short-ID cache is rebuilt when its size differs from the edition count or it holds an
	 * edition that was removed. Editions with an unassigned short ID are never cached, so while
	 * any exist the sizes differ and the map is rebuilt on every call. A short-ID change that
	 * keeps the count equal leaves the cache stale.
	 */
	public ProductEdition getProductEditionByShortID(int aShortID)
	{
		Map map = getShortIDProductEditionMap();
		if (map.size() != fProductEditions.size() || !fProductEditions.containsAll(map.values()))
		{
			map.clear();
			Iterator iterator = fProductEditions.iterator();
			while (iterator.hasNext())
			{
				ProductEdition productEdition = (ProductEdition)iterator.next();
				if (productEdition.getShortID() != UNASSIGNED_SHORT_ID)
				{
					map.put(new Integer(productEdition.getShortID()), productEdition);
				}
			}
		}
		return (ProductEdition)map.get(new Integer(aShortID));
	}
	
	public HashMap getShortIDProductEditionMap()
	{
		if (fShortIDProductEditionMap == null)
		{
			fShortIDProductEditionMap = new HashMap();
		}
		return fShortIDProductEditionMap;
	}
	/**
	 * Tries 1, 2, 3 and so on, and returns the first value with no edition: with editions holding
	 * 1 and 3 it probes 1 (taken), then 2 (free), and returns 2. Each probe can rebuild the cache.
	 */
	protected int generateProductEditionShortID()
	{
		int result = 0;
		do
		{
			result += 1;
		} while(getProductEditionByShortID(result) != null);
		return result;
	}
	/**
	 * Editions that already have a short ID keep it; only those with zero get a new one.
	 */
	protected void assignProductEditionShortIDs()
	{
		Iterator iterator = fProductEditions.iterator();
		while(iterator.hasNext())
		{
			ProductEdition productEdition = (ProductEdition)iterator.next();
			if (productEdition.getShortID() == UNASSIGNED_SHORT_ID)
			{
				productEdition.setShortID(generateProductEditionShortID());
				// Puts the new ID into the cache right away, so the cache already holds every
				// assigned edition when the loop ends and later lookups need not rebuild it.
				getShortIDProductEditionMap().put(new Integer(productEdition.getShortID()), productEdition);
			}
		}
	}
	/**
	 * @return the digestAlgorithm
	 */
	public int getDigestAlgorithm()
	{
		// A stored zero reads as 2, while a new product starts with 3 from the field's
		// initializer. update copies the raw field, so a zero stays zero in the copy.
		return fDigestAlgorithm == 0 ? 2 : fDigestAlgorithm;
	}
	public void setDigestAlgorithm(int aDigestAlgorithm)
	{
		fDigestAlgorithm = aDigestAlgorithm;
	}

	/**
	 * The feature list gets its listener in the constructors and in readObject rather than here,
	 * because the listener field is transient and must be rebuilt after deserialization.
	 */
	protected HashedBoundList fProductFeatures = new HashedBoundList(new ArrayList(), new ProductFeatureIDHashedListStrategy());
	protected HashedBoundList fProductEditions = new HashedBoundList(new ArrayList(), new ProductEditionIDHashedListStrategy());
	/**
	 * Created lazily by getProductLinks, which also supplies the link listener and the default
	 * links.
	 */
	protected HashedBoundList fProductLinks;
	
	/**
	 * Keeps every edition's feature list in step with the master feature list. Each edition gets
	 * its own ProductFeature copy, inserted at the master index so the positions line up. Being
	 * transient, this listener is made and registered again by readObject.
	 */
	transient protected ContainerListener fContainerListener = new ProductFeaturesListener();

	protected class ProductFeaturesListener implements ContainerListener
	{

		public void elementAdded(Object anElement, Object aSource)
		{
			ProductFeature productFeature = (ProductFeature)anElement;
			// find the position of element in master list
			int index = fProductFeatures.indexOf(anElement);
			Iterator productEditionsIterator = fProductEditions.iterator();
			while(productEditionsIterator.hasNext())
			{
				ProductEdition productEdition = (ProductEdition)productEditionsIterator.next();
				productEdition.getProductFeatures().add(index, new ProductFeature(productFeature));
			}
		}

		public void elementRemoved(Object anElement, Object aSource)
		{
			ProductFeature productFeature = (ProductFeature)anElement;
			Iterator productEditionsIterator = fProductEditions.iterator();
			while(productEditionsIterator.hasNext())
			{
				ProductEdition productEdition = (ProductEdition)productEditionsIterator.next();
				Iterator productFeaturesIterator = productEdition.getProductFeatures().iterator();
				while (productFeaturesIterator.hasNext())
				{
					// Matches the edition's copy whose getMasterProductFeature equals the removed
					// master feature, and removes only the first match in each edition.
					if (productFeature.equals(((ProductFeature)productFeaturesIterator.next()).getMasterProductFeature()))
					{
						productFeaturesIterator.remove();
						break;
					}
				}
			}
		}

		public void elementsAdded(Collection anElements, Object aSource)
		{
			Iterator elementsIterator = anElements.iterator();
			while(elementsIterator.hasNext())
				elementAdded(elementsIterator.next(), aSource);
		}

		public void elementsRemoved(Collection anElements, Object aSource)
		{
			Iterator elementsIterator = anElements.iterator();
			while(elementsIterator.hasNext())
				elementRemoved(elementsIterator.next(), aSource);
		}
		
	}
	
	
	public String getName()
	{
		return fName;
	}
	public void setName(String aName)
	{
		this.fName = aName;
	}


	/**
	 * Gives a display label for a type code; TYPE_UNKNOWN and any unlisted value give "Unknown".
	 */
	public static String getTypeStr(int aType)
	{
		String result;
		switch (aType)
		{
			case TYPE_GUI_APPLICATION:
			{
				result = "GUI Application";
				break;
			}
			case TYPE_CONSOLE_APPLICATION:
			{
				result = "Headless Application";
				break;
			}
			default:
			{
				result = "Unknown";
				break;
			}
		}
		return result;
	}

	/**
	 * New products start as GUI applications.
	 */
	protected int fType = TYPE_GUI_APPLICATION;
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_GUI_APPLICATION = 1;
	public static final int TYPE_CONSOLE_APPLICATION = 2;
	public int getType()
	{
		return fType;
	}
	public void setType(int aType)
	{
		this.fType = aType;
	}

	public List getProductFeatures()
	{
		return fProductFeatures;
	}

	/**
	 * Both products need a non-null name; a null on either side makes String.compareTo throw, and
	 * a non-Product argument fails the cast.
	 */
	public int compareTo(Object o)
	{
		return getName().compareTo(((Product)o).getName());
	}

	protected String fCodeSnippetID;
	public String getCodeSnippetID()
	{
		return fCodeSnippetID;
	}
	public void setCodeSnippetID(String aCodeSnippetID)
	{
		fCodeSnippetID = aCodeSnippetID;
	}
	
	protected String fDefaultAlias;
	
	/**
	 * The no-argument constructor registers the feature listener, so the copy's feature list
	 * behaves like the source's once update fills it.
	 */
	public Product cloneProduct()
	{
		return update(new Product());
	}

	public Product update(Product aProduct)
	{
		aProduct.setName(fName);
		aProduct.setID(fID);
		aProduct.setShortID(fShortID);
		aProduct.setMajorVersion(fMajorVersion);
		aProduct.setMinorVersion(fMinorVersion);
		aProduct.setType(fType);
		aProduct.setCodeSnippetID(fCodeSnippetID);

		aProduct.setSiteText(fSiteText);
		aProduct.setSiteURL(fSiteURL);
		aProduct.setSiteTooltip(fSiteTooltip);
		aProduct.setFeedbackText(fFeedbackText);
		aProduct.setFeedbackURL(fFeedbackURL);
		aProduct.setFeedbackTooltip(fFeedbackTooltip);
		
		// Features are replaced before editions. Any listener updates made to a target's old
		// editions are discarded when its edition list is cleared and refilled below.
		aProduct.getProductFeatures().clear();
		Iterator iterator = fProductFeatures.iterator();		
		while(iterator.hasNext())
		{
			ProductFeature productFeature = (ProductFeature)iterator.next();
			aProduct.getProductFeatures().add(productFeature.cloneProductFeature());
		}
		aProduct.getProductEditions().clear();
		iterator = fProductEditions.iterator();
		
		while(iterator.hasNext())
		{
			ProductEdition productEdition = (ProductEdition)iterator.next();
			// Each edition is cloned against the target product rather than this one, so the
			// copies belong to aProduct.
			aProduct.getProductEditions().add(productEdition.cloneProductEdition(aProduct));
		}
		
		// The setters assign the array reference, so the copy shares the same key byte arrays as
		// this product.
		aProduct.setDecryptKeyBytes(getDecryptKeyBytes());
		aProduct.setEncryptKeyBytes(getEncryptKeyBytes());
		aProduct.setSecurityAlgorithm(getSecurityAlgorithm());
		
		aProduct.setLicensePackageName(fLicensePackageName);
		aProduct.setLicenseClassName(fLicenseClassName);
		aProduct.setLicenseCodeSnippetFileName(fLicenseCodeSnippetFileName);
		aProduct.setIntegrityPackageName(fCRCPackageName);
		aProduct.setIntegrityClassName(fCRCClassName);
		aProduct.setIntegrityCodeSnippetFileName(fCRCCodeSnippetFileName);
		aProduct.setLicenseCodeSnippet(fLicenseCodeSnippet);
		aProduct.setIntegrityCodeSnippet(fCRCCodeSnippet);
		aProduct.setDigestAlgorithm(fDigestAlgorithm);
		
		aProduct.setDefaultEvalPeriod(fDefaultEvalPeriod);
		aProduct.setDefaultGracePeriod(fDefaultGracePeriod);
		aProduct.setDefaultAlias(fDefaultAlias);
		aProduct.setEmailSubject(fEmailSubject);
		aProduct.setEmailText(fEmailText);
		
		// Passing the negated flag to setEnabled negates it again, so the copy gets the same
		// fDisabled value.
		aProduct.setEnabled(!fDisabled);
		
		// For each source link the target link is found by ID. If it is missing, a new link with
		// that ID is appended, and its text, URL and tooltip are then copied. Target links whose
		// IDs are not in the source are left in place. A fresh target already has the seven
		// default links from getProductLinks, so those are found instead of appended.
		for (int i = 0; i < getProductLinks().size(); i++)
		{
			ProductLink productLink = aProduct.getProductLink(getProductLink(i).getID());
			if (productLink == null)
			{
				productLink = new ProductLink(getProductLink(i).getID());
				aProduct.getProductLinks().add(productLink);
			}
			if (productLink != null)
			{
				getProductLink(i).update(productLink);
			}
		}
		
		aProduct.setProtectionLauncherConfig((ProtectionLauncherConfigBase)getLauncherConfig().clone());

		aProduct.getPropertyInfos().clear();
		for (int i = 0; i < getPropertyInfos().size(); i++)
		{
			aProduct.getPropertyInfos().add(((PropertyInfo)getPropertyInfos().get(i)).clone());
		}

		// A null runtime config stays null in the copy; its getter creates one on first use.
		aProduct.setDigestRuntimeConfig(fDigestRuntimeConfig != null ? (DigestRuntimeConfig)fDigestRuntimeConfig.clone() : null);

		aProduct.getDigestBuildConfigs().clear();
		iterator = getDigestBuildConfigs().iterator();
		while(iterator.hasNext())
		{
			aProduct.getDigestBuildConfigs().add(((DigestBuildConfig)iterator.next()).clone());
		}
		
		aProduct.getDigestEntries().clear();
		iterator = getDigestEntries().iterator();
		while(iterator.hasNext())
		{
			aProduct.getDigestEntries().add(((DigestEntryBase)iterator.next()).clone());
		}
		
		aProduct.getProtectionLauncherBuildConfigs().clear();
		iterator = getProtectionLauncherBuildConfigs().iterator();
		while(iterator.hasNext())
		{
			aProduct.getProtectionLauncherBuildConfigs().add(((ProtectionLauncherBuildConfig)iterator.next()).clone());
		}
		// The audit map is copied only when it exists; otherwise the target's map is left as it
		// is, and a fresh target has none, so all its rules read as enabled.
		if (fAuditRuleEnabledMap != null)
		{
			aProduct.fAuditRuleEnabledMap = new HashMap(fAuditRuleEnabledMap);
		}

		return aProduct;
	}
	
	protected void setProtectionLauncherConfig(ProtectionLauncherConfigBase aConfig)
	{
		fLauncherConfig = aConfig;
	}

	/**
	 * The String overloads look up by ID through the hashed list's key strategy; the int overloads
	 * further down look up by position.
	 */
	public ProductFeature getProductFeature(String anID)
	{
		return (ProductFeature)fProductFeatures.get(anID);
	}
	public ProductEdition getProductEdition(String anID)
	{
		return (ProductEdition)fProductEditions.get(anID);
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		String result;
		// Shows the name, or "N/A" followed by the ID in parentheses when there is no name: name
		// null with ID "p1" gives "N/A(p1)", and both null give "N/A".
		if (fName != null)
		{
			result = fName;
		}
		else
		{
			result = "N/A";
			if (fID != null)
			{
				result += "(" + fID + ")";
			}
		}
		return result;
	}
	public String getVersionStr()
	{
		// Joins major and minor with a dot, so the defaults 1 and 0 give "1.0".
		return String.valueOf(fMajorVersion) + "." + String.valueOf(fMinorVersion);
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// The argument has to be a Product; any other type fails this cast.
		Product product = (Product)obj;
		// Identical references count as equal, including both IDs being null.
		if (fID == product.getID())
		{
			return true;
		}
		// When this ID is null and the other one is not, the other ID's equals(null) returns
		// false.
		return (fID != null) ? fID.equals(product.getID()) : product.getID().equals(fID);
	}
	
	

	protected String fFeedbackText;
	protected String fFeedbackTooltip;
	protected String fFeedbackURL;
	/**
	 * @return the feedbackText
	 */
	public String getFeedbackText()
	{
		// Same rule as the site getters, using the link at PRODUCT_LINK_INDEX_FEEDBACK: the link's
		// value wins and the older field is only a fallback.
		ProductLink productLink = getProductLink(PRODUCT_LINK_INDEX_FEEDBACK);
		return productLink.getText() != null ? productLink.getText() : fFeedbackText;
	}
	/**
	 * @param aFeedbackText the feedbackText to set
	 */
	public void setFeedbackText(String aFeedbackText)
	{
		this.fFeedbackText = aFeedbackText;
	}
	/**
	 * @return the feedbackTooltip
	 */
	public String getFeedbackTooltip()
	{
		ProductLink productLink = getProductLink(PRODUCT_LINK_INDEX_FEEDBACK);
		return productLink.getTooltip() != null ? productLink.getTooltip() : fFeedbackTooltip;
	}
	/**
	 * @param aFeedbackTooltip the feedbackTooltip to set
	 */
	public void setFeedbackTooltip(String aFeedbackTooltip)
	{
		this.fFeedbackTooltip = aFeedbackTooltip;
	}
	/**
	 * @return the feedbackURL
	 */
	public String getFeedbackURL()
	{
		ProductLink productLink = getProductLink(PRODUCT_LINK_INDEX_FEEDBACK);
		return productLink.getURL() != null ? productLink.getURL() : fFeedbackURL;
	}
	/**
	 * @param aFeedbackURL the feedbackURL to set
	 */
	public void setFeedbackURL(String aFeedbackURL)
	{
		this.fFeedbackURL = aFeedbackURL;
	}
	
	protected String fLicenseCodeSnippetFileName;
	
	public String getLicenseCodeSnippetFileName()
	{
		return fLicenseCodeSnippetFileName;
	}
	public void setLicenseCodeSnippetFileName(String aCodeSnippetFileName)
	{
		fLicenseCodeSnippetFileName = aCodeSnippetFileName;
	}
	/**
	 * New products start with an evaluation period of 15 and a grace period of 5; update copies
	 * both.
	 */
	protected int fDefaultEvalPeriod = 15;
	public int getDefaultEvalPeriod()
	{
		return fDefaultEvalPeriod;
	}
	public void setDefaultEvalPeriod(int aDefaultEvalPeriod)
	{
		fDefaultEvalPeriod = aDefaultEvalPeriod;
	}
	protected int fDefaultGracePeriod = 5;
	public int getDefaultGracePeriod()
	{
		return fDefaultGracePeriod;
	}
	public void setDefaultGracePeriod(int aDefaultGracePeriod)
	{
		fDefaultGracePeriod = aDefaultGracePeriod;
	}
	public String getDefaultAlias()
	{
		return fDefaultAlias;
	}
	public void setDefaultAlias(String aDefaultAlias)
	{
		fDefaultAlias = aDefaultAlias;
	}
	public String getIntegrityClassName()
	{
		return fCRCClassName;
	}
	public void setIntegrityClassName(String anIntegrityClassName)
	{
		fCRCClassName = anIntegrityClassName;
	}

	protected String fLicenseClassName = "ProtectionSupport";
	public String getLicenseClassName()
	{
		return fLicenseClassName;
	}
	public void setLicenseClassName(String aLicenseClassName)
	{
		fLicenseClassName = aLicenseClassName;
	}
	public String getCopyright()
	{
		return getLauncherConfig().getCopyright();
	}
	public void setCopyright(String aCopyright)
	{
		getLauncherConfig().setCopyright(aCopyright);
	}
	
	public String getCompany()
	{
		return getLauncherConfig().getCompany();
	}
	public void setCompany(String aCompany)
	{
		getLauncherConfig().setCompany(aCompany);
	}
	protected String fCopyright;
	protected String fCompany;
	protected String fEmailSubject;
	protected String fEmailText;
	protected String fCRCClassName = "IntegritySupport";
	
	public String getEmailSubject()
	{
		return fEmailSubject;
	}
	public void setEmailSubject(String aEmailSubject)
	{
		fEmailSubject = aEmailSubject;
	}
	public String getEmailText()
	{
		return fEmailText;
	}
	public void setEmailText(String aEmailText)
	{
		fEmailText = aEmailText;
	}
	
	public ProductFeature getProductFeature(int anIndex)
	{
		return (ProductFeature)fProductFeatures.get(anIndex);
	}
	public ProductEdition getProductEdition(int anIndex)
	{
		return (ProductEdition)fProductEditions.get(anIndex);
	}

	
	/**
	 * Moving a feature removes it and inserts it again, which makes the listener delete each
	 * edition's copy and insert a new one built from the master feature. The new copy would lose
	 * that edition's own flags, so the five flags of each edition are saved first and restored
	 * after. Slots 0 to 4 hold enabled, evaluation, expired, expired-evaluation and invalid.
	 */
	public void move(ProductFeature aProductFeature, int anInc)
	{		
		boolean[][] savValues = new boolean[getProductEditionsSize()][5];
		for (int i = 0; i < savValues.length; i++)
		{
			ProductEdition edition = getProductEdition(i);
			// Each edition must hold a copy with this feature's ID; the lookup is by ID because
			// the positions change during the move.
			ProductFeature feature = edition.getProductFeature(aProductFeature.getID());
			savValues[i][4] = feature.isInvalidEnabled();
			savValues[i][2] = feature.isExpiredEnabled();
			savValues[i][3] = feature.isExpiredEvaluationEnabled();
			savValues[i][1] = feature.isEvaluationEnabled();
			savValues[i][0] = feature.isEnabled();
		}
		int index = fProductFeatures.indexOf(aProductFeature);
		fProductFeatures.remove(aProductFeature);
		// The insert position is counted after the removal: a feature at index 2 with anInc of -1
		// moves to index 1. index + anInc must be a valid insert position for the shortened list.
		fProductFeatures.add(index + anInc, aProductFeature);
		for (int i = 0; i < savValues.length; i++)
		{
			ProductEdition edition = getProductEdition(i);
			ProductFeature feature = edition.getProductFeature(aProductFeature.getID());
			feature.setInvalidEnabled(savValues[i][4]);
			feature.setExpiredEnabled(savValues[i][2]);
			feature.setExpiredEvaluationEnabled(savValues[i][3]);
			feature.setEvaluationEnabled(savValues[i][1]);
			feature.setEnabled(savValues[i][0]);
		}
	}

	/**
	 * These indexes match the order of the default links that getProductLinks creates: "site"
	 * first and "feedback" second.
	 */
	public static final int PRODUCT_LINK_INDEX_SITE = 0;
	public static final int PRODUCT_LINK_INDEX_FEEDBACK = 1;
	
	public List getProductLinks()
	{
		if (fProductLinks == null)
		{
			// The link listener is handed to the list here, so adding to the returned list reaches
			// every edition. The seven default links are added in a fixed order that the
			// PRODUCT_LINK_INDEX constants depend on.
			fProductLinks = new HashedBoundList(new ArrayList(), new ProductLinkIDHashedListStrategy(), fProductLinksListener);
			fProductLinks.add(new ProductLink("site"));
			fProductLinks.add(new ProductLink("feedback"));
			fProductLinks.add(new ProductLink("support"));
			fProductLinks.add(new ProductLink("sales"));
			fProductLinks.add(new ProductLink("buyOnline"));
			fProductLinks.add(new ProductLink("activate"));
			fProductLinks.add(new ProductLink("deactivate"));
		}
		return fProductLinks;
	}
	
	public ProductLink getProductLink(String anID)
	{
		// The list is cast to HashedList to reach its lookup by ID, which uses
		// ProductLinkIDHashedListStrategy.
		return (ProductLink)((HashedList)getProductLinks()).get(anID);
	}

	public ProductLink getProductLink(int anIndex)
	{
		return (ProductLink)getProductLinks().get(anIndex);
	}
	
	/**
	 * After default deserialization, copies the older site and feedback fields into the links, but
	 * only where a field has a value and the link field is still null, so values already on the
	 * links are not overwritten. The transient listeners are made and registered again first.
	 */
	private void readObject(ObjectInputStream ois)
		throws IOException, ClassNotFoundException
	{	
		// Default deserialization does not run field initializers, so both transient listener
		// fields are null at this point and have to be made again.
		ois.defaultReadObject();
		fContainerListener = new ProductFeaturesListener();
		fProductFeatures.addContainerListener(fContainerListener);
		// The link listener has to exist before getProductLink below: if the stream had no link
		// list, getProductLinks creates one and passes this listener to it.
		fProductLinksListener = new ProductLinksListener();
		if (fProductLinks != null)
		{
			fProductLinks.addContainerListener(fProductLinksListener);
		}
		ProductLink productLink = getProductLink(PRODUCT_LINK_INDEX_SITE);
		// StringUtils.noValue decides whether the older field counts as set; the link keeps any
		// value it already has.
		if (!StringUtils.noValue(fSiteText) && productLink.getText() == null)
		{
			productLink.setText(fSiteText);
		}
		if (!StringUtils.noValue(fSiteURL) && productLink.getURL() == null)
		{
			productLink.setURL(fSiteURL);
		}
		if (!StringUtils.noValue(fSiteTooltip) && productLink.getTooltip() == null)
		{
			productLink.setTooltip(fSiteTooltip);
		}
		productLink = getProductLink(PRODUCT_LINK_INDEX_FEEDBACK);
		if (!StringUtils.noValue(fFeedbackText) && productLink.getText() == null)
		{
			productLink.setText(fFeedbackText);
		}
		if (!StringUtils.noValue(fFeedbackURL) && productLink.getURL() == null)
		{
			productLink.setURL(fFeedbackURL);
		}
		if (!StringUtils.noValue(fFeedbackTooltip) && productLink.getTooltip() == null)
		{
			productLink.setTooltip(fFeedbackTooltip);
		}
	}
	/**
	 * Although the field has an initializer, deserialization can leave it null when the stream
	 * holds no config, so it is created here on demand.
	 */
	public ProtectionLauncherConfigBase getLauncherConfig()
	{
		if (fLauncherConfig == null)
		{
			fLauncherConfig = new ProtectionLauncherConfigBase();
		}
		return fLauncherConfig;
	}
	
	protected List fPropertyInfos;
	public List getPropertyInfos()
	{
		if (fPropertyInfos == null)
		{
			fPropertyInfos = new ArrayList();
		}
		return fPropertyInfos;
	}
	/**
	 * Storing the negated flag means the default false, and any stream without this field, both
	 * read as enabled.
	 */
	protected boolean fDisabled = false;
	public boolean isEnabled()
	{
		return !fDisabled;
	}
	public void setEnabled(boolean anEnabled)
	{
		fDisabled = !anEnabled;
	}
	/**
	 * Creates an empty runtime config on first read, so this getter never returns null, while the
	 * field itself can stay null until then.
	 */
	public DigestRuntimeConfig getDigestRuntimeConfig()
	{
		if (fDigestRuntimeConfig == null)
		{
			setDigestRuntimeConfig(new DigestRuntimeConfig());
		}
		return fDigestRuntimeConfig;
	}
	protected void setDigestRuntimeConfig(DigestRuntimeConfig aDigestRuntimeConfig)
	{
		fDigestRuntimeConfig = aDigestRuntimeConfig;
	}
	
	protected HashedBoundList fDigestBuildConfigs;
	
	public static class DigestBuildConfigHashedListStrategy implements HashedListStrategy, Serializable
	{
		public static final long serialVersionUID = 1L;

		public Object getKeyForObject(@SuppressWarnings("hiding") Object anObject)
		{
			return ((DigestBuildConfig)anObject).getID();
		}

	}
	
	public List getDigestBuildConfigs()
	{
		if (fDigestBuildConfigs == null)
		{
			fDigestBuildConfigs = new HashedBoundList(new ArrayList(), new DigestBuildConfigHashedListStrategy());
		}
		return fDigestBuildConfigs;
	}
	
	public DigestBuildConfig getDigestBuildConfig(String anID)
	{
		// Returns null when the list has never been created, and unlike getDigestBuildConfigs it
		// does not create it.
		return fDigestBuildConfigs != null ? (DigestBuildConfig)fDigestBuildConfigs.get(anID) : null;
	}
	
	protected ProtectionLauncherConfigBase fLauncherConfig = new ProtectionLauncherConfigBase();
	protected DigestRuntimeConfig fDigestRuntimeConfig;

	protected int fDigestAlgorithm = 3;
	
	public static class ProtectionLauncherBuildConfigHashedListStrategy implements HashedListStrategy, Serializable
	{			
		public static final long serialVersionUID = 1L;
		
		public Object getKeyForObject(@SuppressWarnings("hiding") Object anObject)
		{
			return ((ProtectionLauncherBuildConfig)anObject).getID();
		}
	}
	
	public ProtectionLauncherBuildConfig getProtectionLauncherBuildConfig(String anID)
	{
		// Like getDigestBuildConfig, it answers null without creating the list.
		return fProtectionLauncherBuildConfigs != null ? (ProtectionLauncherBuildConfig)fProtectionLauncherBuildConfigs.get(anID) : null;
	}
	
	protected HashedBoundList fProtectionLauncherBuildConfigs;
	
	public HashedBoundList getProtectionLauncherBuildConfigs()
	{
		if (fProtectionLauncherBuildConfigs == null)
		{
			fProtectionLauncherBuildConfigs = new HashedBoundList(new ArrayList(), new ProtectionLauncherBuildConfigHashedListStrategy());
		}
		return fProtectionLauncherBuildConfigs;
	}
	
	protected Map fAuditRuleEnabledMap;
	public Map getAuditRuleEnabledMap()
	{
		if (fAuditRuleEnabledMap == null)
		{
			fAuditRuleEnabledMap = new HashMap();
		}
		return fAuditRuleEnabledMap;
	}
	public boolean isAuditRuleEnabled(String anID)
	{
		// A rule counts as enabled unless the map holds Boolean.FALSE for it: with no map, or with
		// a map lacking "x", isAuditRuleEnabled("x") returns true.
		boolean result = true;
		if (fAuditRuleEnabledMap != null)
		{
			Map map = getAuditRuleEnabledMap();
			if (map.containsKey(anID))
			{
				result = Boolean.TRUE.equals(map.get(anID));
			}
		}
		return result;
	}
	
	public void setAuditRuleEnabled(String anID, boolean isEnabled)
	{
		Map map = getAuditRuleEnabledMap();
		// Enabling a rule removes its key instead of storing TRUE, so the map holds only disabled
		// rules: setAuditRuleEnabled("x", false) then setAuditRuleEnabled("x", true) leaves the
		// map empty.
		if (isEnabled)
		{
			map.remove(anID);
		}
		else
		{
			map.put(anID, Boolean.FALSE);
		}
	}
}
