/*
 * Coordinates showing and hiding of tagged UI contents through two swappable parts: a
 * StackBehavior that tracks which contents are active, and an EventsHandler that fans callbacks
 * out to listeners. showContent and hideContent are requests: the stack reports back through
 * resultListener, which forwards onShowContent or onHideContent to the handler. The notify methods
 * confirm that a change actually happened, which updates the stack's active set and fires
 * onContentShowed or onContentHidden. Reshowing replays the tracked contents, with ReshowData
 * marking the mode and the last item.
 */
package com.valsaren.android.base.hud.contents_v2;

import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ContentManager {

    /**
     * The only way to obtain an instance, since the constructor is private; it starts with the
     * simple default handler and stack.
     */
    public static ContentManager create() {
        ContentManager contentManager = new ContentManager();
        contentManager.events = new SimpleEventsHandler();
        contentManager.stack = new SimpleStackBehavior();
        return contentManager;
    }

    /**
     * Values for ReshowData.getMode(); ordinary shows pass no ReshowData at all, so listeners
     * receive null for them.
     */
    public final static int SOFT_RESHOW_MODE = 0;
    public final static int HARD_RESHOW_MODE = 1;

    public interface Content {
        String getTag();
    }

    public interface StateListener extends ShortStateListener {
        void onContentHidden(Content content);

        void onContentShowed(Content content, @Nullable ReshowData reshowData);
    }

    public abstract static class StateListenerAdapter implements StateListener {

        @Override
        public void onContentHidden(Content content) {

        }

        @Override
        public void onContentShowed(Content content, ReshowData reshowData) {

        }

        @Override
        public void onShowContent(Content content, ReshowData reshowData) {

        }

        @Override
        public void onHideContent(Content content) {

        }
    }

    public interface ShortStateListener {
        void onShowContent(Content content, @Nullable ReshowData reshowData);

        void onHideContent(Content content);
    }

    /**
     * An inner, non-static class whose fields only ContentManager writes; reshow loops reuse one
     * instance, so its fields change after each callback.
     */
    public class ReshowData {
        private boolean isLastContent;
        private int mode;

        public boolean isLastContent() {
            return isLastContent;
        }

        public int getMode() {
            return mode;
        }
    }

    public interface EventsHandler extends StateListener {
        void addListener(StateListener stateListener);

        void removeListener(StateListener stateListener);

        void removeAllListeners();

        void addListener(String tag, StateListener stateListener);

        Set<EventsHandler.Entry> getListeners();

        void loadFrom(@NotNull EventsHandler handler);

        class Entry {
            public Entry(@Nullable String tag, StateListener stateListener) {
                this.tag = tag;
                this.listener = stateListener;
            }

            public Entry() {
            }

            @Nullable
            String tag;
            StateListener listener;
        }
    }

    public interface StackBehavior {
        void addContent(Content content, ReshowData reshowData, ShortStateListener listener);

        void removeContent(Content content, ReshowData reshowData, ShortStateListener listener);

        void removeAllContents();

        void activateContent(Content content);

        void deactivateContent(Content content);

        Collection<Content> generateVisibleContentList();

        Collection<Content> generateAllContentList();

        void loadFrom(@NotNull StackBehavior stackBehavior);
    }

    @Nullable
    private EventsHandler events;
    @Nullable
    private StackBehavior stack;

    private ContentManager() {
    }

    /**
     * When both the old and new handler exist, the new one copies the old one's listeners and the
     * old one is left as it was; swapping to null first empties the old handler.
     */
    public void swapEventsHandler(@Nullable EventsHandler events) {
        if (this.events != null) {
            if (events == null) {
                this.events.removeAllListeners();
                this.events = null;
            } else {
                events.loadFrom(this.events);
            }
        }
        this.events = events;
    }

    @Nullable
    public EventsHandler getEventsHandler() {
        return events;
    }

    /**
     * Mirrors swapEventsHandler: a new stack loads the old one's contents, and swapping to null
     * empties the old stack.
     */
    public void swapStackBehavior(@Nullable StackBehavior stack) {
        if (this.stack != null) {
            if (stack == null) {
                this.stack.removeAllContents();
                this.stack = null;
            } else {
                stack.loadFrom(this.stack);
            }
        }
        this.stack = stack;
    }

    @Nullable
    public StackBehavior getStackBehavior() {
        return stack;
    }

    public void showContent(Content content) {
        showContent(content, null);
    }

    private void showContent(Content content, ReshowData reshowData) {
        if (content == null) return;
        if (stack == null) return;

        // The stack decides whether and when to report the show through resultListener;
        // SimpleStackBehavior reports it at once.
        stack.addContent(content, reshowData, resultListener);
    }

    public void hideContent(Content content) {
        hideContent(content, null);
    }

    private void hideContent(Content content, ReshowData reshowData) {
        if (content == null) return;
        if (stack == null) return;

        stack.removeContent(content, reshowData, resultListener);
    }

    /**
     * Takes effect even with no stack, so listeners still hear about the hide.
     */
    public void notifyContentHidden(Content content) {
        if (content == null) return;

        if (stack != null) {
            stack.deactivateContent(content);
        }

        if (events != null) {
            events.onContentHidden(content);
        }
    }

    public void notifyContentShowed(Content content) {
        notifyContentShowed(content, null);
    }

    private void notifyContentShowed(Content content, ReshowData reshowData) {
        if (content == null) return;

        if (stack != null) {
            stack.activateContent(content);
        }

        if (events != null) {
            events.onContentShowed(content, reshowData);
        }
    }

    /**
     * Takes the list before clearing the stack, so the replay still knows every content; with
     * three items isLastContent reads false, false, true. With SimpleStackBehavior the stack stays
     * empty until each content is confirmed again through notifyContentShowed.
     */
    public void hardReshowContent() {
        if (stack == null) return;
        ReshowData reshowData = new ReshowData();
        reshowData.mode = HARD_RESHOW_MODE;

        Collection<Content> toReshow = stack.generateAllContentList();
        stack.removeAllContents();

        for (Iterator<Content> iterator = toReshow.iterator(); iterator.hasNext(); ) {
            Content item = iterator.next();
            reshowData.isLastContent = !iterator.hasNext();
            showContent(item, reshowData);
        }
    }

    /**
     * Leaves the stack as it is and only re-confirms the visible contents, so listeners receive
     * onContentShowed with SOFT_RESHOW_MODE and no new show requests.
     */
    public void softReshowContent() {
        if (stack == null) return;
        ReshowData reshowData = new ReshowData();
        reshowData.mode = SOFT_RESHOW_MODE;

        Collection<Content> toReshow = stack.generateVisibleContentList();

        for (Iterator<Content> iterator = toReshow.iterator(); iterator.hasNext(); ) {
            Content item = iterator.next();
            reshowData.isLastContent = !iterator.hasNext();

            //if content already exists - try only to reshow it, not to show it.
            notifyContentShowed(item, reshowData);
        }
    }

    /**
     * Bridge that the stack calls back into; it forwards to whichever handler is current at the
     * moment of the call.
     */
    private final ShortStateListener resultListener = new ShortStateListener() {
        @Override
        public void onShowContent(Content content, ReshowData reshowData) {
            if (content == null) return;
            if (events != null) {
                events.onShowContent(content, reshowData);
            }
        }

        @Override
        public void onHideContent(Content content) {
            if (content == null) return;
            if (events != null) {
                events.onHideContent(content);
            }
        }
    };

    /**
     * Keeps the current handler and stack objects and only empties them, so the manager stays
     * usable afterwards.
     */
    public void clear() {
        if (events != null) {
            events.removeAllListeners();
        }
        if (stack != null) {
            stack.removeAllContents();
        }
    }

}
