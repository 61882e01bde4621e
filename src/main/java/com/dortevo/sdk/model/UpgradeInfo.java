package com.dortevo.sdk.model;

/**
 * Reply of openSdk.upgrade.do.
 */
public class UpgradeInfo extends ResponseItem {
}
