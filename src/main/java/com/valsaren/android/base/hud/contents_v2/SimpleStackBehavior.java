package com.valsaren.android.base.hud.contents_v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

/**
 * Tracks the active contents in the order they were first activated, with no duplicates.
 * addContent and removeContent only pass the request straight back to the listener; the queue
 * changes only through activate, deactivate, removeAllContents and loadFrom, which makes both
 * generated lists the same copy of the active set.
 */
public class SimpleStackBehavior implements ContentManager.StackBehavior {

    Queue<ContentManager.Content> contents = new ConcurrentLinkedQueue<ContentManager.Content>();

    @Override
    public void addContent(ContentManager.Content content, ContentManager.ReshowData reshowData, ContentManager.ShortStateListener listener) {
        // Does not record the content; it joins the queue only when the caller confirms it through
        // activateContent.
        listener.onShowContent(content, reshowData);
    }

    @Override
    public void removeContent(ContentManager.Content content, ContentManager.ReshowData reshowData, ContentManager.ShortStateListener listener) {
        listener.onHideContent(content);
    }

    @Override
    public void removeAllContents() {
        contents.clear();
    }

    @Override
    public void activateContent(ContentManager.Content content) {
        // Reactivating a content already tracked keeps its original position, so soft reshows do
        // not reorder or duplicate it.
        if (!contents.contains(content)) {
            contents.add(content);
        }
    }

    @Override
    public void deactivateContent(ContentManager.Content content) {
        contents.remove(content);
    }

    @Override
    public Collection<ContentManager.Content> generateVisibleContentList() {
        // Returns a copy, so a caller can clear or change the queue while iterating, as
        // hardReshowContent does.
        return new ArrayList<>(contents);
    }

    @Override
    public Collection<ContentManager.Content> generateAllContentList() {
        return new ArrayList<>(contents);
    }

    @Override
    public void loadFrom(@NotNull ContentManager.StackBehavior stackBehavior) {
        contents.clear();
        // Reads through the interface, so contents can be loaded from any StackBehavior, in that
        // behavior's order.
        contents.addAll(stackBehavior.generateAllContentList());
    }

}
