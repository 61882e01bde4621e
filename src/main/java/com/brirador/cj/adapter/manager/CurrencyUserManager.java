package com.brirador.cj.adapter.manager;

import com.brirador.cj.cj.manager.CJUserManager;

/**
 * The Currency client's user manager; all behaviour comes from CJUserManager.
 */
public class CurrencyUserManager extends CJUserManager {
}
