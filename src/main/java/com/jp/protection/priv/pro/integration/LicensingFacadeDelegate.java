package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.pro.integration.LicensingFacade;

/**
 * Plug-in that carries out all facade operations in place of the local facade.
 */
public interface LicensingFacadeDelegate extends LicensingFacadePlugin, LicensingFacade {
}
