/*
 * Empty abstract subclass of CJUserManager that adds no members.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.cj.manager.CJUserManager;

public abstract class BaseUserSubscribeOn extends CJUserManager {
}
