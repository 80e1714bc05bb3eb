package com.jp.app.protection.mconsole;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * The console screen of a licence storage. While a drag is over it, fDropPoint is where it would
 * drop (see DropPointTracker), otherwise null.
 */
public class LicenseStorageScreen extends JPanel {

  Point fDropPoint;

  public LicenseStorageScreen() {
    // BorderLayout, so a component added without a constraint fills the whole screen.
    super(new BorderLayout());
  }
}
