/*
 * Declares a final subclass of w that adds no members of its own.
 */
package com.telrevo.game;

import app.apk.util.w;

public final class RewardsSupport extends w {
}
