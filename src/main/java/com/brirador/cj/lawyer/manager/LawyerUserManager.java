/*
 * Adds no members of its own and keeps CJUserManager's behaviour unchanged.
 */
package com.brirador.cj.lawyer.manager;

import com.brirador.cj.cj.manager.CJUserManager;

public class LawyerUserManager extends CJUserManager {
}
