package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.LicenseBaseImpl;

/**
 * License template a caller fills in (product, edition, type, number...) to get a license by.
 */
public class LicenseInfo extends LicenseBaseImpl {
}
