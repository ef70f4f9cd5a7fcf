package com.valsaren.android.base.common.misc;

import com.valsaren.android.base.map.route.navigation.models.HudEventsListenerAdapter;

/**
 * A HUD events listener that ignores every event; subclasses override the ones they need.
 */
public abstract class HudEventsAdapter extends HudEventsListenerAdapter {
}
