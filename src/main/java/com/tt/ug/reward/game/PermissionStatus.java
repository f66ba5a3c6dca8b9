/*
 * Enumerates three permission states: granted, denied and not found.
 */
package com.tt.ug.reward.game;

enum PermissionStatus {
  GRANTED, DENIED, NOT_FOUND
}
