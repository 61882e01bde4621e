package com.brirador.cj.cj.listener;

import com.brirador.cj.LYTResponseListener;

/**
 * Login result. It is a response listener, so the login request reports to it.
 */
public interface LoginListener extends LYTResponseListener {
}
