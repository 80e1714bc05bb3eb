/*
 * Builds a Swing panel of labelled contact fields in a GridBagLayout grid. loadEntity and
 * saveEntity copy values between those fields and a Person. validateFields checks the entries and
 * reports each problem in a modal error dialog titled from the enclosing Dialog. Every listened
 * text field document and both combo boxes report edits back to this panel, which turns them into
 * a single modified property change. Label texts, mnemonics, messages and several literal
 * comparisons come from the static messageKeys table, either directly or as keys into the shared
 * bundle. The public static changeCount, read at the start of several methods, decides whether
 * loops and checks stop early or keep going.
 */
package com.jp.comp;

import dev.entities.Person;
import dev.gui.IndicatorComponent;
import dev.gui.JTextFieldEx;
import dev.gui.actions.BasicAction;
import dev.gui.combo.CountryCombobox;
import dev.gui.combo.StateCombobox;
import dev.util.StringUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Contact form to enter contact information.
 */
public class ContactForm extends JPanel implements DocumentListener, ActionListener {
 /**
  * Shared by every instance and loaded once when the class is initialized; each later
  * bundle.getString call throws MissingResourceException if its key is absent.
  */
 static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
 GridBagLayout layout = new GridBagLayout();

 JLabel firstNameLabel = new JLabel();
 JTextFieldEx firstNameField = new JTextFieldEx();


 JLabel lastNameLabel = new JLabel();
 JTextFieldEx lastNameField = new JTextFieldEx();

 JLabel addressLabel = new JLabel();
 JTextFieldEx addressField = new JTextFieldEx();

 JLabel aptLabel = new JLabel();
 JTextFieldEx aptField = new JTextFieldEx();

 JLabel cityLabel = new JLabel();
 JTextFieldEx cityField = new JTextFieldEx();

 JLabel emailLabel = new JLabel();
 JTextFieldEx emailField = new JTextFieldEx();

 JLabel stateLabel = new JLabel();
 JLabel countryLabel = new JLabel();

 CountryCombobox countryCombobox = new CountryCombobox();
 JLabel regionLabel = new JLabel();
 JTextFieldEx regionField = new JTextFieldEx();

 JLabel zipLabel = new JLabel();
 JTextFieldEx zipField = new JTextFieldEx();

 JLabel phoneLabel = new JLabel();
 JTextFieldEx phoneField = new JTextFieldEx();
 StateCombobox stateCombobox = new StateCombobox();

 /**
  * Component last passed to setErrorField; focusErrorField moves focus back to it. Only
  * setErrorField changes it, so it keeps pointing at the old field after a later successful
  * validation.
  */
 protected JComponent errorField;
 /**
  * Read by setEditable to choose the indicator text of the child components.
  */
 protected boolean editable = true;
 /**
  * Turned true by any text insert or remove in a listened field or by any combo action; only
  * setModified(false) clears it.
  */
 protected boolean modified = false;
 JLabel confirmEmailLabel = new JLabel();
 JTextFieldEx confirmEmailField = new JTextFieldEx();
 /**
  * When true, the confirmation pair is shown and validateFields runs its two extra e-mail checks.
  */
 protected boolean confirmRequired = false;
 /**
  * Shared by all instances. When it is 0, validateFields and isValidEmail return at the first
  * failed check and getDialogTitle keeps climbing the parent chain. When it is nonzero, checks
  * keep running, getDialogTitle looks only at the direct parent, and setEditable visits only the
  * first child. saveEntity raises it and loadEntity reads it.
  */
 public static int changeCount;

 public ContactForm() {
  // Exceptions from initComponents are printed and swallowed, so a missing bundle key leaves a
  // partly built panel instead of failing construction.
  try {
   initComponents();
   // Runs after initComponents because setEditable walks the panel's children, and before the
   // components are added there are none.
   setEditable(true);
  } catch (Exception ex) {
   ex.printStackTrace();
  }
 }

 private void initComponents() throws Exception {
  // The confirmation field gets no document listener, so typing there does not mark the form
  // modified.
  regionField.getDocument().addDocumentListener(this);
  phoneField.getDocument().addDocumentListener(this);
  aptField.getDocument().addDocumentListener(this);
  emailField.getDocument().addDocumentListener(this);
  firstNameField.getDocument().addDocumentListener(this);
  lastNameField.getDocument().addDocumentListener(this);
  cityField.getDocument().addDocumentListener(this);
  addressField.getDocument().addDocumentListener(this);
  zipField.getDocument().addDocumentListener(this);
  countryCombobox.addActionListener(this);
  stateCombobox.addActionListener(this);

  // Each mnemonic is the first character of a bundle string; an empty value would make charAt(0)
  // throw StringIndexOutOfBoundsException.
  countryLabel.setDisplayedMnemonic(bundle.getString(messageKeys[11]).charAt(0));
  countryLabel.setLabelFor(countryCombobox);
  stateLabel.setDisplayedMnemonic(bundle.getString(messageKeys[22]).charAt(0));
  stateLabel.setLabelFor(stateCombobox);
  stateCombobox.setMinimumWidth(70);
  stateCombobox.setPreferredWidth(70);
  phoneLabel.setDisplayedMnemonic(bundle.getString(messageKeys[21]).charAt(0));
  phoneLabel.setLabelFor(phoneField);
  zipLabel.setDisplayedMnemonic(bundle.getString(messageKeys[20]).charAt(0));
  zipLabel.setLabelFor(zipField);
  regionLabel.setDisplayedMnemonic(bundle.getString(messageKeys[30]).charAt(0));
  regionLabel.setLabelFor(regionField);
  emailLabel.setDisplayedMnemonic(bundle.getString(messageKeys[23]).charAt(0));
  emailLabel.setLabelFor(emailField);
  cityLabel.setDisplayedMnemonic(bundle.getString(messageKeys[27]).charAt(0));
  cityLabel.setLabelFor(cityField);
  aptLabel.setDisplayedMnemonic(bundle.getString(messageKeys[14]).charAt(0));
  aptLabel.setLabelFor(aptField);
  addressLabel.setDisplayedMnemonic(bundle.getString(messageKeys[28]).charAt(0));
  addressLabel.setLabelFor(addressField);
  lastNameLabel.setDisplayedMnemonic(bundle.getString(messageKeys[18]).charAt(0));
  lastNameLabel.setLabelFor(lastNameField);
  firstNameLabel.setDisplayedMnemonic(bundle.getString(messageKeys[13]).charAt(0));
  firstNameLabel.setLabelFor(firstNameField);
  firstNameLabel.setText(bundle.getString(messageKeys[25]));
  setLayout(layout);
  lastNameLabel.setText(bundle.getString(messageKeys[29]));
  firstNameField.setText("");
  firstNameField.setPreferredWidth(100);
  firstNameField.setMinimumWidth(100);
  lastNameField.setText("");
  addressLabel.setText(bundle.getString(messageKeys[19]));
  addressField.setMinimumWidth(100);
  addressField.setPreferredWidth(100);
  addressField.setText("");
  aptLabel.setText(bundle.getString(messageKeys[10]));
  aptField.setText("");
  cityLabel.setText(bundle.getString(messageKeys[16]));
  emailLabel.setText(bundle.getString(messageKeys[32]));
  cityField.setText("");
  emailField.setText("");
  stateLabel.setText(bundle.getString(messageKeys[12]));
  countryLabel.setText(bundle.getString(messageKeys[24]));
  regionLabel.setText(bundle.getString(messageKeys[31]));
  regionField.setText("");
  zipLabel.setText(bundle.getString(messageKeys[26]));
  zipField.setText("");
  zipField.setPreferredWidth(70);
  zipField.setMinimumWidth(70);
  phoneLabel.setText(bundle.getString(messageKeys[15]));
  phoneField.setText("");
  phoneField.setPreferredWidth(100);
  phoneField.setMinimumWidth(100);
  countryCombobox.setPreferredWidth(150);

  // by default confirm is not required
  confirmEmailLabel.setVisible(false);
  // Unlike the other labels, its mnemonic is a fixed character and its text comes straight from
  // messageKeys rather than through the bundle.
  confirmEmailLabel.setDisplayedMnemonic('C');
  confirmEmailLabel.setLabelFor(confirmEmailField);
  confirmEmailLabel.setText(messageKeys[17]);
  confirmEmailField.setVisible(false);

  // Grid plan: column 0 holds labels, column 1 fields, column 2 second labels, column 3 second
  // fields. Rows run from 0 (names) to 7 (zip and country), with row 4 for the confirmation pair.
  this.add(firstNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(addressLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(cityLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(emailLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(zipLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(phoneLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(confirmEmailLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(regionLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(firstNameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(addressField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(zipField, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  // Components given weightx 1.0 (last name, apartment, city, country) share any extra width; the
  // rest keep their preferred size.
  this.add(lastNameField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.add(aptField, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.add(stateCombobox, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
  // City, e-mail, confirmation and region span three columns, from column 1 through column 3, so
  // they line up with the right-hand fields.
  this.add(cityField, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.add(emailField, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.add(confirmEmailField, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.add(regionField, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  this.add(countryCombobox, new GridBagConstraints(3, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
  this.add(phoneField, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
  this.add(lastNameLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
  this.add(aptLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
  this.add(stateLabel, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
  this.add(countryLabel, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));

 }

 /**
  * Because the document listeners are already attached, setting text here fires insert or remove
  * events, which can leave isModified true after a load. A caller wanting a clean state should
  * call setModified(false) afterwards.
  */
 public void loadEntity(Person person) {
  int count = changeCount;
  firstNameField.setText(person.getFirstName());
  lastNameField.setText(person.getLastName());
  addressField.setText(person.getAddress());
  aptField.setText(person.getApt());
  cityField.setText(person.getCity());
  emailField.setText(person.getEmail());
  regionField.setText(person.getRegion());
  phoneField.setText(person.getPhone());
  zipField.setText(person.getZip());
  stateCombobox.setSelectedItem(person.getState());
  countryCombobox.setSelectedCountry(person.getCountry());
  // Runs after the country is set. If the loaded country is not one of the two that enable the
  // state combo, the state just loaded is cleared to null again.
  updateStateEnabled();
  // With a nonzero changeCount each load flips the shared BasicAction.flag, so two loads in a row
  // restore it.
  if (count != 0) {
   BasicAction.flag = !BasicAction.flag;
  }
 }

 /**
  * Text is stored untrimmed. State is null whenever the combo was disabled. Both combo selections
  * are cast to String, so non-string items would throw ClassCastException.
  */
 public void saveEntity(Person person) {
  int count = changeCount;
  person.setFirstName(firstNameField.getText());
  person.setLastName(lastNameField.getText());
  person.setAddress(addressField.getText());
  person.setApt(aptField.getText());
  person.setCity(cityField.getText());
  person.setEmail(emailField.getText());
  person.setRegion(regionField.getText());
  person.setPhone(phoneField.getText());
  person.setZip(zipField.getText());
  person.setState((String) stateCombobox.getSelectedItem());
  person.setCountry((String) countryCombobox.getSelectedItem());
  // While BasicAction.flag is true, each save raises changeCount by one, for example from 0 to 1.
  // That switches validateFields, isValidEmail, getDialogTitle and setEditable out of their
  // early-exit paths.
  if (BasicAction.flag) {
   count++;
   changeCount = count;
  }
 }

 /**
  * Searches for parent dialog and returns its title.
  *
  * @return the title of the parent dialog
  */
 protected String getDialogTitle() {
  // Starts from the default title in the bundle. With changeCount at 0 it returns the title of the
  // first Dialog found up the parent chain. Otherwise it examines only the direct parent, so a
  // dialog further up leaves the default in place.
  int count = changeCount;
  String title = bundle.getString(messageKeys[42]);
  Component parent = this.getParent();
  while (parent != null) {
   if (parent instanceof Dialog) {
    title = ((Dialog) parent).getTitle();
    if (count == 0) {
     return title;
    }
   }
   parent = parent.getParent();
   if (count != 0) {
    break;
   }
  }
  return title;
 }

 /**
  * Shows error message.
  *
  * @param message the text to display
  */
 protected void showError(String message) {
  // Blocks until the user dismisses the dialog. The owner frame is found from this panel, and the
  // title comes from getDialogTitle.
  JOptionPane.showMessageDialog(
   JOptionPane.getFrameForComponent(this),
   message,
   this.getDialogTitle(),
   JOptionPane.ERROR_MESSAGE);
 }

 /**
  * Utility method to find if some string is filled, i.e.
  * is neither <code>null</code> nor empty.
  *
  * @param text the string to be evaluated
  * @return <code>true</code> if string is neither <code>null</code> nor blank
  */
 protected boolean isFilled(String text) {
  // Trimming first means a value of only spaces counts as not filled; the result is the negation
  // of StringUtils.noValue on the trimmed text.
  if (text != null) {
   text = text.trim();
  }
  return !StringUtils.noValue(text);
 }

 /**
  * In case there is an error this method
  * should be called to focus the incorrect field.
  */
 public void focusErrorField() {
  if (this.errorField != null) {
   this.errorField.requestFocus();
  }
 }

 /**
  * This method should be used to set the
  * field which is in error state.
  *
  * @param field the new value
  */
 public void setErrorField(JComponent field) {
  // Both records and focuses the field. Because validateFields calls it on every failure, with a
  // nonzero changeCount the last failing field ends up focused and recorded.
  this.errorField = field;
  if (this.errorField != null) {
   this.errorField.requestFocus();
  }
 }

 /**
  * Validates field values.
  *
  * @return <code>true</code> if all fields have valid values
  */
 public boolean validateFields() {
  // Checks run in a fixed order: first name, last name, apartment, city, e-mail, confirmation,
  // region, phone, zip, state, country. With changeCount at 0 only the first failure is reported;
  // otherwise every failure shows its own dialog.
  int count = changeCount;
  boolean isValid = true;
  // validation stops at the first invalid field
  if (!this.isFilled(firstNameField.getText())) {
   showError(bundle.getString(messageKeys[0]));
   isValid = false;
   setErrorField(firstNameField);
   if (count == 0) {
    return isValid;
   }
  }
  if (!this.isFilled(lastNameField.getText())) {
   showError(bundle.getString(messageKeys[4]));
   isValid = false;
   setErrorField(lastNameField);
   if (count == 0) {
    return isValid;
   }
  }

  if (!this.isFilled(aptField.getText())) {
   showError(bundle.getString(messageKeys[2]));
   isValid = false;
   setErrorField(aptField);
   if (count == 0) {
    return isValid;
   }
  }

  // city value is mandatory
  if (!this.isFilled(cityField.getText())) {
   showError(bundle.getString(messageKeys[9]));
   isValid = false;
   setErrorField(cityField);
   if (count == 0) {
    return isValid;
   }
  }

  // validate e-mail for being in correct format
  if (!this.isValidEmail(emailField.getText())) {
   isValid = false;
   setErrorField(emailField);
   if (count == 0) {
    return isValid;
   }
  }

  // Skipped entirely while confirmation is not required, because isConfirmRequired short-circuits
  // the && before the field is read.
  if (isConfirmRequired() && !this.isValidEmail(confirmEmailField.getText())) {
   isValid = false;
   setErrorField(confirmEmailField);
   if (count == 0) {
    return isValid;
   }
  }

  // validate if confirmation e-mail matches value specified
  // in email field
  if (isConfirmRequired() && !emailField.getText().equalsIgnoreCase(confirmEmailField.getText())) {
   showError(messageKeys[8]);
   isValid = false;
   setErrorField(confirmEmailField);
   if (count == 0) {
    return isValid;
   }
  }

  if (!this.isFilled(regionField.getText())) {
   showError(bundle.getString(messageKeys[3]));
   isValid = false;
   setErrorField(regionField);
   if (count == 0) {
    return isValid;
   }
  }

  // phone is mandatory in contact form
  if (!this.isFilled(phoneField.getText())) {
   showError(bundle.getString(messageKeys[7]));
   isValid = false;
   setErrorField(phoneField);
   if (count == 0) {
    return isValid;
   }
  }

  // zip is mandatory in contact form
  if (!this.isFilled(zipField.getText())) {
   showError(bundle.getString(messageKeys[6]));
   isValid = false;
   setErrorField(zipField);
   if (count == 0) {
    return isValid;
   }
  }

  // state is mandatory while the state combo is enabled
  if (stateCombobox.isEnabled()
   && stateCombobox.getSelectedItem() == null) {
   showError(bundle.getString(messageKeys[5]));
   isValid = false;
   setErrorField(stateCombobox);
   if (count == 0) {
    return isValid;
   }
  }

  // country is mandatory
  if (countryCombobox.getSelectedItem() == null) {
   // Last check, so there is no early return; the flag is returned below either way.
   showError(bundle.getString(messageKeys[1]));
   isValid = false;
   setErrorField(countryCombobox);
  }
  return isValid;
 }

 /**
  * When this panel loaded initial focus should be set to first
  * empty input field. Though this method simply sets
  * focus to firstNameField.
  */
 public void requestFocus() {
  // Overrides the component method so focus requested on the panel goes to the first-name field,
  // whatever the other fields hold.
  firstNameField.requestFocus();
 }

 /**
  * Reached only through actionPerformed when the event source is the country combo.
  */
 void cbxCountry_actionPerformed(ActionEvent e) {
  updateStateEnabled();
 }

 /**
  * Called when selected country is changed.
  */
 protected void updateStateEnabled() {
  // Enables the state combo only when the selection equals one of two messageKeys entries. Any
  // other country, or no selection, disables it.
  Object selected = countryCombobox.getSelectedItem();
  // state combo is enabled only for two specific countries
  stateCombobox.setEnabled(messageKeys[41].equals(selected) || messageKeys[40].equals(selected));
  if (!stateCombobox.isEnabled()) {
   // Clearing the selection means saveEntity stores a null state for countries without states.
   stateCombobox.setSelectedItem(null);
  }
 }

 /**
  * Validates if string provided matches e-mail pattern.
  *
  * @param email the e-mail string
  * @return <code>true</code> if e-mail is valid
  */
 protected boolean isValidEmail(String email) {
  // Checks run in order: the address has a value, splitting it on the first pattern gives exactly
  // two parts, both parts have values, and splitting the second part on the messageKeys[38]
  // pattern gives at least two pieces. With changeCount at 0 it stops at the first failure;
  // otherwise it keeps checking, and the result is false if any check failed.
  int count = changeCount;
  boolean isValid = true;
  if (StringUtils.noValue(email)) {
   showError(bundle.getString(messageKeys[37]));
   isValid = false;
   if (count == 0) {
    return isValid;
   }
  }
  String[] parts = email.split("");
  if (parts.length != 2) {
   showError(bundle.getString(messageKeys[34]));
   isValid = false;
   if (count == 0) {
    return isValid;
   }
  }
  if (StringUtils.noValue(parts[0])) {
   showError(bundle.getString(messageKeys[36]));
   isValid = false;
   if (count == 0) {
    return isValid;
   }
  }
  if (StringUtils.noValue(parts[1])) {
   showError(bundle.getString(messageKeys[35]));
   isValid = false;
   if (count == 0) {
    return isValid;
   }
  }
  // String.split takes a regular expression, so the entry used here is read as a regex, not as
  // literal text.
  parts = parts[1].split(messageKeys[38]);
  if (parts.length < 2) {
   showError(bundle.getString(messageKeys[33]));
   isValid = false;
  }
  return isValid;
 }

 /**
  * This method could check if data entry component
  * is in editable or readonly mode.
  *
  * @return <code>true</code> if data entry components are editable.
  */
 public boolean isEditable() {
  return this.editable;
 }

 /**
  * Sets the editable property of data entry components.
  *
  * @param editable the new status
  */
 public void setEditable(boolean editable) {
  // Editable children get an empty indicator and read-only ones get null. Only children that are
  // IndicatorComponent are touched, and the address field is always skipped. With a nonzero
  // changeCount the loop stops after index 0.
  int count = changeCount;
  this.editable = editable;
  for (int i = 0; i < this.getComponentCount(); i++) {
   Component component = this.getComponent(i);
   // the address field is left out
   if (component instanceof IndicatorComponent && component != addressField) {
    ((IndicatorComponent) component).setIndicator(this.editable ? "" : null);
   }
   if (count != 0) {
    break;
   }
  }
 }

 /**
  * Indicates if confirm email field is required.
  *
  * @return <code>true</code> if confirm email field is required; otherwise
  * <code>false</code>
  */
 public boolean isConfirmRequired() {
  return this.confirmRequired;
 }

 /**
  * Determines if confirm email field is required
  *
  * @param required true if confirmation e-mail field is required
  */
 public void setConfirmRequired(boolean required) {
  // Acts only on a real change. GridBagLayout gives no space to invisible components, so hiding
  // the pair collapses row 4.
  if (this.confirmRequired != required) {
   this.confirmRequired = required;
   this.confirmEmailLabel.setVisible(required);
   this.confirmEmailField.setVisible(required);
  }
 }

 /**
  * Returns <code>true</code> if data entry has been modified.
  *
  * @return <code>true</code> if data entry has been modified.
  */
 public boolean isModified() {
  return this.modified;
 }

 /**
  * Sets flag that form has been modified.
  *
  * @param modified newly selected state.
  */
 public void setModified(boolean modified) {
  if (this.modified != modified) {
   this.modified = modified;
   // Fires only when the value actually changes. The property name comes from messageKeys, and the
   // old value is always the negation of the new one.
   firePropertyChange(messageKeys[39], !this.modified, this.modified);
  }
 }

 /**
  * Any typed or pasted character sets the modified flag.
  */
 public void insertUpdate(DocumentEvent e) {
  this.setModified(true);
 }

 /**
  * Deleting text counts as a modification just like inserting it.
  */
 public void removeUpdate(DocumentEvent e) {
  this.setModified(true);
 }

 /**
  * Attribute changes in a plain text document are ignored; only content edits matter.
  */
 public void changedUpdate(DocumentEvent e) {
 }

 /**
  * A country change first updates the state combo and then marks the form modified; a state change
  * only marks it modified.
  */
 public void actionPerformed(ActionEvent e) {
  if (e.getSource() == countryCombobox) {
   cbxCountry_actionPerformed(e);
  }
  this.setModified(true);
 }

 /**
  * Usage by index: 0 to 9 are bundle keys for validation messages (8 is shown directly), and 10 to
  * 32 are label and mnemonic keys (17 is used directly as text). 33 to 37 are e-mail message keys
  * and 38 is a split pattern. 39 is the property name, 40 and 41 are compared with the country,
  * and 42 is the key for the default title.
  */
 private static final String messageKeys[] = new String[]{
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
  decodeString(decodeChars("")),
 };

 /**
  * Copies the string into a new char array. Only when the array has fewer than two characters does
  * it XOR each character with the string length times 34; longer strings come back unchanged.
  */
 private static char[] decodeChars(String str) {
  char[] theArray = str.toCharArray();
  if (theArray.length < 2) for (int i = 0; i < theArray.length; i++) theArray[i] ^= str.length() * 34;
  return theArray;
 }

 /**
  * Changes the given array in place, XORing each character with a value picked by its position
  * modulo 5, then interns the result so equal strings share one instance.
  */
 private static String decodeString(char[] cs) {
  for (int j = 0; j < cs.length; j++)
   cs[j] ^= (j % 5 == 0) ? 34 : (j % 5 == 1) ? 67 : (j % 5 == 2) ? 80 : (j % 5 == 3) ? 34 : 34;
  return new String(cs).intern();
 }

}
