package com.app.common;

/**
 * Only used as the type of an unused field (ActNewCheckIn.mTintManager), so it has no members.
 */
public class SystemBarTintManager {
}
