/*
 * Keeps two kinds of content listeners: tagged ones, one per tag, which only hear about content
 * with that tag, and common ones, which hear about every content. Each callback goes first to all
 * common listeners in the order they were added, then to the listener registered under the
 * content's tag, if there is one. Both stores are concurrent collections, so listeners can be
 * added or removed while a callback loops over them.
 */
package com.valsaren.android.base.hud.contents_v2;

import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public class SimpleEventsHandler implements ContentManager.EventsHandler {
    public SimpleEventsHandler() {
    }

    /**
     * A ConcurrentHashMap rejects null keys and values, so tags and tagged listeners must be
     * non-null, and a content whose getTag() returns null throws during dispatch.
     */
    Map<String, ContentManager.StateListener> targetListeners = new ConcurrentHashMap<>();
    Collection<ContentManager.StateListener> commonListeners = new ConcurrentLinkedQueue<>();

    @Override
    public void addListener(String tag, ContentManager.StateListener stateListener) {
        // Registering a second listener under the same tag replaces the first.
        targetListeners.put(tag, stateListener);
    }

    @Override
    public void addListener(ContentManager.StateListener stateListener) {
        // Allows duplicates, so a listener added twice is called twice per event.
        commonListeners.add(stateListener);
    }

    @Override
    public void removeListener(ContentManager.StateListener stateListener) {
        commonListeners.remove(stateListener);
        // Removes one occurrence from each store, so a listener registered under two tags keeps
        // one of them.
        targetListeners.values().remove(stateListener);
    }

    @Override
    public void removeAllListeners() {
        targetListeners.clear();
        commonListeners.clear();
    }

    @Override
    public Set<ContentManager.EventsHandler.Entry> getListeners() {
        // Entry defines no equals or hashCode, so the set keeps every entry; it is a fresh
        // snapshot in no fixed order.
        Set<ContentManager.EventsHandler.Entry> set = new HashSet<>();
        for (Map.Entry<String, ContentManager.StateListener> item : targetListeners.entrySet()) {
            set.add(new ContentManager.EventsHandler.Entry(item.getKey(), item.getValue()));
        }
        for (ContentManager.StateListener item : commonListeners) {
            set.add(new ContentManager.EventsHandler.Entry(null, item));
        }
        return set;
    }

    @Override
    public void loadFrom(@NotNull ContentManager.EventsHandler handler) {
        // Clears first, so a source of any other EventsHandler type leaves this handler empty
        // rather than merged.
        removeAllListeners();
        if (handler instanceof SimpleEventsHandler) {
            SimpleEventsHandler source = (SimpleEventsHandler) handler;
            targetListeners.putAll(source.targetListeners);
            commonListeners.addAll(source.commonListeners);
        }
    }

    @Override
    public void onContentShowed(ContentManager.Content content, @Nullable ContentManager.ReshowData reshowData) {
        if (content == null) return;
        for (ContentManager.StateListener currentListener : commonListeners) {
            currentListener.onContentShowed(content, reshowData);
        }
        String targetTag = content.getTag();
        // The tagged listener runs after all common ones for the same event.
        if (targetListeners.containsKey(targetTag)) {
            targetListeners.get(targetTag).onContentShowed(content, reshowData);
        }
    }

    @Override
    public void onContentHidden(ContentManager.Content content) {
        if (content == null) return;

        for (ContentManager.StateListener currentListener : commonListeners) {
            currentListener.onContentHidden(content);
        }
        String targetTag = content.getTag();
        if (targetListeners.containsKey(targetTag)) {
            targetListeners.get(targetTag).onContentHidden(content);
        }
    }

    @Override
    public void onShowContent(ContentManager.Content content, @Nullable ContentManager.ReshowData reshowData) {
        if (content == null) return;

        for (ContentManager.StateListener currentListener : commonListeners) {
            currentListener.onShowContent(content, reshowData);
        }
        String targetTag = content.getTag();
        if (targetListeners.containsKey(targetTag)) {
            targetListeners.get(targetTag).onShowContent(content, reshowData);
        }
    }

    @Override
    public void onHideContent(ContentManager.Content content) {
        if (content == null) return;

        for (ContentManager.StateListener currentListener : commonListeners) {
            currentListener.onHideContent(content);
        }
        String targetTag = content.getTag();
        if (targetListeners.containsKey(targetTag)) {
            targetListeners.get(targetTag).onHideContent(content);
        }
    }
}
