/*
 * Injects licensing configuration and supporting files into a web-service WAR, producing a
 * deployable archive. The storage-file overload loads a ProductsStorage and takes its licensing
 * config, then calls the main build overload. The main build clones the config, resolves the
 * password and writes the clone to a temporary file. It then collects libraries, an optional
 * deployment license, the products storage and that config file into parallel path and entry-name
 * arrays and hands them to JarUtil.updateJar. Registered WSBuilderListener instances hear about
 * the start, every error and the finish of each build.
 */
package com.jp.protection.priv.pro;

import com.jp.protection.priv.pro.integration.LicensingFacadeConfig;
import com.jp.protection.priv.products.ProductsStorage;

import dev.util.JarUtil;
import dev.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class WSBuilder
{
  ////////////////////////////////////////////////////////////////////////////
  // Utils 

  protected ProductsStorage getProductsStorage(File aProductsStorage, ProductsStorage.PasswordResolver aPasswordResolver)
  {
    // result becomes null on an unreadable file or an IOException, so callers get either a loaded
    // storage or null; the failure goes to listeners instead of being thrown.
    ProductsStorage result = new ProductsStorage();
    try
    {
      if (aProductsStorage.canRead())
      {
        // The resolver is set before load so that it is already in place while the stream is read.
        if (aPasswordResolver != null)
          result.setPasswordResolver(aPasswordResolver);
        result.load(new FileInputStream(aProductsStorage));
      }
      else
      {
        fireOnError("Unable to read products storage: " + aProductsStorage.getAbsolutePath());
        result = null;
      }
    }
    catch (IOException ex)
    {
      fireOnError(ex);
      result = null;
    }
    return result;
  }

  ////////////////////////////////////////////////////////////////////////////
  // Generating

  public boolean build(File aWARFile, File aDeployFile, File aProductsStorage, ProductsStorage.PasswordResolver aPasswordResolver)
    throws IOException
  {
    ProductsStorage productStorage = getProductsStorage(aProductsStorage, aPasswordResolver);
    // If the storage cannot be loaded, this returns false without firing buildStarted or
    // buildFinished; otherwise the main overload receives the storage's licensing config and the
    // absolute path of the storage file.
    return productStorage != null ? build(aWARFile, aDeployFile, productStorage.getLicensingFacadeConfig(), aProductsStorage.getAbsolutePath(), aPasswordResolver) : false;
  }

  public boolean build(File aWARFile, File aDeployFile, LicensingFacadeConfig aConfig, String aProductsStorage, ProductsStorage.PasswordResolver aPasswordResolver)
    throws IOException
  {
    // buildStarted fires before the try, and the finally below always reports buildFinished;
    // isSuccess stays false if anything throws before updateJar returns.
    fireBuildStarted();
    boolean isSuccess = false;

    try
    {
      // An unreadable WAR is only reported to listeners; the build goes on.
      if (!aWARFile.canRead())
        fireOnError("Unable to read: " + aWARFile.getAbsolutePath() + "\nProtection! probably needs to be re-installed.");

      // make a clone of the config and set the password
      LicensingFacadeConfig config = (LicensingFacadeConfig)aConfig.clone();
      // The resolved password is set on the clone, not on aConfig, and is written out with the
      // clone below.
      if (aPasswordResolver != null)
        config.setReadProtectionPassword(aPasswordResolver.resolvePassword());

      String[] libraries = config.getLibraries();
      // Layout of both arrays: libraries first, then the license, products storage and config in
      // the last three slots; with 2 libraries the length is 5, slots 0–1 hold libraries and slots
      // 2, 3 and 4 hold the license, storage and config.
      int libLength = config.isPluginEnabled() ? libraries.length : 0;
      String[] files = new String[libLength + 3];
      String[] entryNames = new String[libLength + 3];

      if (config.isPluginEnabled())
      {
        for (int i = 0; i < libraries.length; i++)
        {
          String lib = libraries[i];
          files[i] = lib;
          File libFile = new File(lib);
          if (!libFile.canRead())
            fireOnError("Unable to read library: " + libFile.getAbsolutePath());
          // Only the file name is kept, e.g. "/opt/x/a.jar" becomes "WEB-INF/lib/a.jar", so two
          // libraries with the same name map to the same entry.
          entryNames[i] = FOLDER_LIB + libFile.getName();
        }
      }

      // deployment license (if any)
      String licenseLocation = config.getLicenseLocation();
      // When no license location is set, slot length-3 stays null in both arrays.
      if (!StringUtils.noValue(licenseLocation))
      {
        File licenseFile = new File(licenseLocation);
        if (!licenseFile.canRead())
          fireOnError("Unable to read deployment license: " + licenseFile.getAbsolutePath());

        files[files.length - 3] = licenseLocation;
        entryNames[entryNames.length - 3] = FOLDER_CLASSES + "protection.backend.license";
      }

      files[files.length - 2] = aProductsStorage;
      entryNames[entryNames.length - 2] = FOLDER_WS + config.getProductsStorageName();

      // The config is serialized to this temp file so that it can be added to the archive like any
      // other file.
      File configFile = File.createTempFile("~~~", ".tmp");
      files[files.length - 1] = configFile.getAbsolutePath();
      entryNames[entryNames.length - 1] = FOLDER_WS + "LicensingFacadeWS.config";

      FileOutputStream fileOutputStream = new FileOutputStream(configFile);
      try
      {
        config.save(fileOutputStream);
      }
      finally
      {
        fileOutputStream.close();
      }

      // files[i] is stored in the archive under entryNames[i]; aWARFile is the source and
      // aDeployFile the target.
      JarUtil.updateJar(aWARFile, aDeployFile, files, entryNames);

      isSuccess = true;
    }
    finally
    {
      fireBuildFinished(aDeployFile.getAbsolutePath(), isSuccess);
    }
    return isSuccess;
  }

  ////////////////////////////////////////////////////////////////////////////
  // Listeners

  transient Vector fWSBuilderListeners;

  public synchronized void addWSBuilderListener(WSBuilderListener l)
  {
    // Copy-on-write: a new Vector replaces the field, so the fire methods can walk their snapshot
    // without locking while listeners change; a listener already present is not added twice.
    Vector v = fWSBuilderListeners == null ? new Vector(2) : (Vector)fWSBuilderListeners.clone();
    if (!v.contains(l))
    {
      v.addElement(l);
      fWSBuilderListeners = v;
    }
  }
  
  public synchronized void removeWSBuilderListener(WSBuilderListener l)
  {
    // Removing a listener that is not registered changes nothing.
    if (fWSBuilderListeners != null && fWSBuilderListeners.contains(l))
    {
      Vector v = (Vector)fWSBuilderListeners.clone();
      v.removeElement(l);
      fWSBuilderListeners = v;
    }
  }

  protected void fireBuildStarted()
  {
    if (fWSBuilderListeners != null)
    {
      // Iteration uses the Vector that is current at this moment; listeners added or removed
      // during the loop affect only later events.
      Vector listeners = fWSBuilderListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((WSBuilderListener)listeners.elementAt(i)).buildStarted(this);
    }
  }

  protected void fireBuildFinished(String aTarget, boolean isSuccess)
  {
    if (fWSBuilderListeners != null)
    {
      Vector listeners = fWSBuilderListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((WSBuilderListener)listeners.elementAt(i)).buildFinished(this, aTarget, isSuccess);
    }
  }

  protected void fireOnError(String aMessage)
  {
    if (fWSBuilderListeners != null)
    {
      Vector listeners = fWSBuilderListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((WSBuilderListener)listeners.elementAt(i)).onError(this, aMessage);
    }
  }

  protected void fireOnError(Throwable anException)
  {
    if (fWSBuilderListeners != null)
    {
      Vector listeners = fWSBuilderListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((WSBuilderListener)listeners.elementAt(i)).onError(this, anException);
    }
  }

  ////////////////////////////////////////////////////////////////////////////////
  // static files

  public static final File PROTECTION_WS_WAR = new File("ProtectionWS.app");

  /**
   * Entry-path prefixes inside the WAR that are used by build for the config, libraries and
   * license.
   */
  public static final String FOLDER_WS = "WEB-INF/classes/com/jp/protection/priv/pro/integration/ws/";
  public static final String FOLDER_LIB = "WEB-INF/lib/";
  public static final String FOLDER_CLASSES = "WEB-INF/classes/com/jp/protection/";
}
