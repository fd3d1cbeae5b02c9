/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;

public class InviteDataEntity implements Serializable {
}
