/*
 * Delivers an issued license to a customer by e-mail through JavaMail. deliver first calls
 * checkEmailAddress to decide whether the customer's address is accepted. It then calls one of the
 * sendLicense overloads, which take defaults from the LicensingFacadeConfig of the facade set by
 * init. Those overloads fill the subject and text templates and serialize the license, then pass
 * everything to sendMessage. sendMessage builds a two-part MIME message whose attachment comes
 * from ByteArrayDataSource and sends it through a session that getMailSession builds from the SMTP
 * settings. init must be called before any send, because every path reads fLocalLicensingFacade.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.utils.ProtectionLogger;

import dev.entities.Customer;
import dev.net.URLUtil;
import dev.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailLicensingFacadeDelivery implements LicensingFacadeDelivery
{
  /**
   * Loaded once when the class is initialized; user-facing messages come from this bundle.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.priv.pro.integration.Res");

  /**
   * initializes the delivery with the local facade it works through
   * @param aLocalLicensingFacade local facade instance
   */
  public void init(LocalLicensingFacade aLocalLicensingFacade)
  {
    fLocalLicensingFacade = aLocalLicensingFacade;
  }

  /**
   * @param aSession
   * @param aLicense
   * @param aCustomer
   * @return - delivery result, or null if nothing was sent
   */
  public LicensingFacadeResult deliver(LicensingFacadeSession aSession, License aLicense, Customer aCustomer)
  {
    // A non-null result here means the address was rejected, and that rejection is returned
    // without any send attempt.
    LicensingFacadeResult result = checkEmailAddress(aCustomer);
    if (result == null)
    {
      try
      {
        // If sendLicense returns false, result stays null. The IllegalStateException that
        // getMailSession throws is not caught here and reaches the caller.
        if (sendLicense(aSession, aLicense, aCustomer))
        {
          result = new LicensingFacadeResult(1, null, getSentMessage(aCustomer));
          result.setDeliveryType(2);
        }
      }
      catch (MessagingException ex)
      {
        error(ex);
        result = new LicensingFacadeResult(2, null, getUnableToSendMessage(aCustomer));
      }
    }

    return result;
  }

  /**
   * free e-mail addresses are accepted
   * @return boolean
   */
  public boolean isAllowFreeEmailAddresses()
  {
    return fAllowFreeEmailAddresses;
  }

  /**
   * accept or reject free e-mail addresses
   * @param aAllowFreeEmailAddresses boolean
   */
  public void setAllowFreeEmailAddresses(boolean aAllowFreeEmailAddresses)
  {
    fAllowFreeEmailAddresses = aAllowFreeEmailAddresses;
  }

  /**
   * if false - free e-mail addresses are not accepted
   */
  protected boolean fAllowFreeEmailAddresses = true;

  protected LocalLicensingFacade fLocalLicensingFacade;

  public LicensingFacadeResult checkEmailAddress(Customer aCustomer)
  {
    // The check runs only when an e-mail is present and fAllowFreeEmailAddresses is false; since
    // that field defaults to true, it is skipped by default. A parse failure is logged and the
    // address is accepted.
    LicensingFacadeResult result = null;

    // check e-mail address for eligibility
    if (aCustomer.getEmail() != null && !isAllowFreeEmailAddresses())
    {
      try
      {
        InternetAddress internetAddress = new InternetAddress(aCustomer.getEmail());
        if (URLUtil.isFreeEmailAddress(internetAddress.getAddress()))
          result = new LicensingFacadeResult(2, null, res.getString("Free_Emails_Disabled"));
      }
      catch (Exception ex)
      {
        error(ex); // ignore
      }
    }
    return result;
  }

  protected void error(Throwable ex)
  {
    getLogger().error("", ex);
  }

  public String getSentMessage(Customer aCustomer)
  {
    return res.getString("License_Sent") + " " + aCustomer.getEmail() + ". " + res.getString("Check_Mailbox");
  }

  public String getUnableToSendMessage(Customer aCustomer)
  {
    // A null or empty e-mail is shown as the UNKNOWN_ADDRESS resource text.
    return res.getString("Unable_to_Send") + " " +
           (!StringUtils.noValue(aCustomer.getEmail()) ? aCustomer.getEmail() : res.getString("UNKNOWN_ADDRESS")) + ".\n" +
           res.getString("Try_Again");
  }

  ////////////////////////////////////////////////////////////////////////////////
  // sending

  public boolean sendLicense(LicensingFacadeSession aSession, License aLicense, Customer aCustomer)
    throws MessagingException
  {
    LicensingFacadeConfig config = fLocalLicensingFacade.getLicensingFacadeConfig();

    // Subject and text templates come from the config; cc, bcc and file name are resolved by the
    // next overload.
    return sendLicense(aSession, aLicense, aCustomer, 
                       config.getEmailSubject(), config.getEmailText());
  }

  /**
   * send license file with the default source/reply-to/cc/bcc/from addresses
   * @param aSession
   * @param aLicense
   * @param aCustomer
   * @param aSubject - message subject
   * @param aText - message text
   * @return - license sent or not
   */
  public boolean sendLicense(LicensingFacadeSession aSession, 
                             License aLicense, 
                             Customer aCustomer,
                             String aSubject,
                             String aText)
    throws MessagingException
  {
    LicensingFacadeConfig config = fLocalLicensingFacade.getLicensingFacadeConfig();

    return sendMessage(!StringUtils.noValue(aCustomer.getEmail()) ? new String[]{aCustomer.getEmail()} : null,  // to
      !StringUtils.noValue(config.getEmailCC()) ? config.getEmailCC().split(ADDRESS_DELIMITER) : null,     // cc
      !StringUtils.noValue(config.getEmailBCC()) ? config.getEmailBCC().split(ADDRESS_DELIMITER) : null,    // bcc
      config.getEmailFrom(),                               // e-mail "From"
      config.getEmailReplyTo(),                            // e-mail "ReplyTo"
      processTemplate(aSession, aLicense, aCustomer, aSubject), // subject
      processTemplate(aSession, aLicense, aCustomer, aText),    // text
      fLocalLicensingFacade.writeLicense(aLicense),            // send the first and only license
      fLocalLicensingFacade.getProductsStorage().
        getProduct(aLicense.getProduct()).
        getLauncherConfig().
        getLicenseFileName());
  }


  /**
   * send license file with the default source/reply-to addresses
   * @param aSession
   * @param aLicense
   * @param aCustomer
   * @param aSubject - message subject
   * @param aText - message text
   * @param aLicenseFileName user provided license file name. If null then the name from the
   * product's launcher config is used.
   * @return - license sent or not
   */
  public boolean sendLicense(LicensingFacadeSession aSession, 
                             License aLicense, 
                             Customer aCustomer,
                             String aCC,
                             String aBCC,
                             String aSubject,
                             String aText,
                             String aLicenseFileName)
    throws MessagingException
  {
    LicensingFacadeConfig config = fLocalLicensingFacade.getLicensingFacadeConfig();
    // The caller's cc and bcc replace the config's values; only From and Reply-To still come from
    // the config.
    return sendMessage(!StringUtils.noValue(aCustomer.getEmail()) ? new String[]{aCustomer.getEmail()} : null,  // to
      !StringUtils.noValue(aCC) ? aCC.split(ADDRESS_DELIMITER) : null,     // cc
      !StringUtils.noValue(aBCC) ? aBCC.split(ADDRESS_DELIMITER) : null,  // bcc
      config.getEmailFrom(),                               // e-mail "From"
      config.getEmailReplyTo(),                            // e-mail "ReplyTo"
      processTemplate(aSession, aLicense, aCustomer, aSubject),      // subject
      processTemplate(aSession, aLicense, aCustomer, aText),     // text
      fLocalLicensingFacade.writeLicense(aLicense),            // send the first and only license
      aLicenseFileName != null ? aLicenseFileName :
      fLocalLicensingFacade.getProductsStorage().
        getProduct(aLicense.getProduct()).
        getLauncherConfig().
        getLicenseFileName());
  }


  /**
   * send license file with the default source/reply-to addresses
   * @param aSession
   * @param aLicense
   * @param aCustomer
   * @param aSubject - message subject
   * @param aText - message text
   * @return - license sent or not
   */
  public boolean sendLicense(LicensingFacadeSession aSession, 
                             License aLicense, 
                             Customer aCustomer,
                             String aCC,
                             String aBCC,
                             String aSubject,
                             String aText)
    throws MessagingException
  {
    // Passing null makes the 8-argument overload use the license file name from the product's
    // launcher config.
    return sendLicense(aSession, aLicense, aCustomer, aCC, aBCC, aSubject, aText,
                       null); // default license file name will be used
  }

  protected String processTemplate(LicensingFacadeSession aSession, 
                                   License aLicense, 
                                   Customer aCustomer,
                                   String aTemplate)
  {
    String result = aTemplate;
    // The template is returned unchanged when the product is not found or the template is null.
    Product product = fLocalLicensingFacade.getProductsStorage().getProduct(aLicense.getProduct());
    if (product != null && aTemplate != null)
      result = TemplateUtil.processTemplate(aSession.getArguments(), aTemplate, product, aCustomer, aLicense);
    return result;
  }

  protected InternetAddress[] getInternetAddresses(String[] anInternetAddresses)
    throws AddressException
  {
    // A single malformed entry throws AddressException and aborts the whole message.
    InternetAddress[] result = new InternetAddress[anInternetAddresses.length];
    for (int i = 0; i < anInternetAddresses.length; i++)
      result[i] = new InternetAddress(anInternetAddresses[i]);
    return result;
  }

  public boolean sendMessage(String[] aTo, String[] aCc, String[] aBcc, String aFrom, String aReplyTo,
                             String aSubject, String aText, byte[] aLicenseBytes, String aLicenseFileName)
    throws MessagingException
  {
    boolean result = false;

    // The getMailSession shown here either returns a session or throws, so the false result is
    // reached only through an override that returns null.
    Session mailSession = getMailSession();
    if (mailSession != null)
    {
      Message message = new MimeMessage(mailSession);
      message.setSentDate(new Date());

      // A null list leaves that recipient header unset.
      if (aTo != null)
        message.setRecipients(Message.RecipientType.TO, getInternetAddresses(aTo));
      if (aCc != null)
        message.setRecipients(Message.RecipientType.CC, getInternetAddresses(aCc));
      if (aBcc != null)
        message.setRecipients(Message.RecipientType.BCC, getInternetAddresses(aBcc));

      if (aFrom != null)
        message.setFrom(new InternetAddress(aFrom));
      if (aReplyTo != null)
        message.setReplyTo(new InternetAddress[]{new InternetAddress(aReplyTo)});

      // A missing subject only produces a warning; the message is still sent with an empty
      // subject.
      if (StringUtils.noValue(aSubject))
        getLogger().warning("E-mail subject is not specified");

      message.setSubject(aSubject != null ? aSubject : "");

      // Part order is fixed: body text first, then the license attachment.
      MimeMultipart mp = new MimeMultipart();

      // text
      MimeBodyPart mbp = new MimeBodyPart();
      if (StringUtils.noValue(aText))
        getLogger().warning("E-mail text is not specified");

      mbp.setText(aText != null ? aText : "");
      mp.addBodyPart(mbp);

      // attachments
      mbp = new MimeBodyPart();
      // The same file name labels both the data source and the attachment seen by the recipient.
      mbp.setDataHandler(new DataHandler(new ByteArrayDataSource(aLicenseBytes, aLicenseFileName)));
      mbp.setFileName(aLicenseFileName);
      mp.addBodyPart(mbp);

      // store
      message.setContent(mp);

      // send
      Transport.send(message);
      // true is set only after Transport.send returns without throwing.
      result = true;
    }
    return result;
  }

  protected Session getMailSession()
  {
    Session result = null;

    LicensingFacadeConfig config = fLocalLicensingFacade.getLicensingFacadeConfig();

    if (config.isSMTPEnabled())
    {
      // The password is captured once when the session is built, while the user name is read from
      // the config again on every authentication request.
      final String password = config.getSMTPPassword();

      Properties properties = new Properties();
      if (config.getSMTPHost() != null) properties.put(MAIL_PROPERTY_SMTP_HOST, config.getSMTPHost());
      if (config.getSMTPUser() != null) properties.put(MAIL_PROPERTY_MAIL_USER, config.getSMTPUser());
      if (config.getEmailFrom() != null) properties.put(MAIL_PROPERTY_MAIL_FROM, config.getEmailFrom());
      // JavaMail expects these values as strings, so the flag becomes "true" or "false" and the
      // port e.g. 25 becomes "25".
      properties.put(MAIL_PROPERTY_SMTP_AUTH, config.isSMTPUseAuthentication() ? "true" : "false");
      properties.put(MAIL_PROPERTY_SMTP_PORT, String.valueOf(config.getSMTPPort()));

      result = Session.getInstance(properties, new Authenticator()
      {
        protected PasswordAuthentication getPasswordAuthentication()
        {
          return new PasswordAuthentication(fLocalLicensingFacade.getLicensingFacadeConfig().getSMTPUser(), password);
        }
      });
    }
    else
    {
      // Disabled SMTP is logged and thrown instead of being returned as null.
      String message = "E-mail sending is not enabled in the configuration";
      getLogger().error(message);
      throw new IllegalStateException(message);
    }

    return result;
  }

  //////////////////////////////////////////////////////////////////////////////////////
  // utils
  
  protected ProtectionLogger getLogger()
  {
    // Uses the facade's shared static logger.
    return LocalLicensingFacade.getLogger();
  }

  //////////////////////////////////////////////////////////////////////////////////////
  // DataSource impl

  public static class ByteArrayDataSource implements DataSource
  {
    /**
     * The array is kept by reference, not copied.
     */
    protected byte[] fBytes;
    protected String fName;

    public ByteArrayDataSource(byte[] aBytes, String aName)
    {
      fBytes = aBytes;
      fName = aName;
    }

    public String getContentType()
    {
      return "application/octet-stream";
    }

    public InputStream getInputStream()
    {
     // Each call returns a fresh stream, so JavaMail can read the attachment more than once.
     return new ByteArrayInputStream(fBytes);
    }

    public String getName()
    {
      return fName;
    }

    public OutputStream getOutputStream()
    {
      // The source is read-only; writing is rejected.
      throw new UnsupportedOperationException("getOutputStream() is unsupported");
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////
  // statics

  public static final String ADDRESS_DELIMITER = ";";

  /**
   * Standard JavaMail session property names, filled in by getMailSession.
   */
  public static final String MAIL_PROPERTY_SMTP_HOST = "mail.smtp.host";
  public static final String MAIL_PROPERTY_MAIL_FROM = "mail.from";
  public static final String MAIL_PROPERTY_MAIL_USER = "mail.user";
  public static final String MAIL_PROPERTY_SMTP_AUTH = "mail.smtp.auth";
  public static final String MAIL_PROPERTY_SMTP_PORT = "mail.smtp.port";
}
