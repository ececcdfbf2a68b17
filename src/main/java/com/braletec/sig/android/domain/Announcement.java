/*
 * Has no fields, so deserializing into it keeps nothing from the reply.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * The announcement of the profile's maintenance info. Nothing reads its contents.
 */
public class Announcement implements Serializable {

	private static final long serialVersionUID = 1L;
}
