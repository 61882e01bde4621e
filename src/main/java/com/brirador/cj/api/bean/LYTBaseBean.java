package com.brirador.cj.api.bean;

import java.io.Serializable;

/**
 * Base of the request and reply beans.
 */
public class LYTBaseBean implements Serializable {
}
