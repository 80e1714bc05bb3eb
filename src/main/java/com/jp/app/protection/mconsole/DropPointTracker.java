/*
 * Keeps the owning license storage screen's drop point in step with the drag feedback from the
 * handler it extends.
 */
package com.jp.app.protection.mconsole;

import dev.gui.DropHandler;

import java.awt.Point;

import javax.swing.JComponent;

class DropPointTracker extends DropHandler {

    private final LicenseStorageScreen screen;
    
    DropPointTracker(LicenseStorageScreen screen) {
        this.screen = screen;
    }

    @Override
    protected void updateDropPoint(JComponent component, Point dropPoint) {
        this.screen.fDropPoint = dropPoint;
    }

    @Override
    protected void clearDropPoint(JComponent component) {
        super.clearDropPoint(component);
        // The superclass cleanup runs first, then the point is nulled so the screen no longer
        // holds a drop location.
        this.screen.fDropPoint = null;
    }

}
