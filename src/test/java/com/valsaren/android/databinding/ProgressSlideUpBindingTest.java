/*
 * Inflates the progress panel's header and body bindings with DataBindingUtil, under a parent they
 * aren't attached to, and drives both from one ProgressData. The first test checks the views the
 * bindings find and the values that a forced binding pass writes. The second shows that changes to
 * the data reach the views only after the roots are placed in the activity's window and the main
 * looper runs.
 */
package com.valsaren.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.ProgressData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The download progress panel's bindings, inflated through DataBindingUtil as
 * ProgressPaneSlideUpAdapter inflates them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressSlideUpBindingTest {

    private Activity activity;
    private ProgressSlideUpHeaderBinding header;
    private ProgressSlideUpBodyBinding body;
    /**
     * One ProgressData instance is shared by both bindings, so a change to it concerns header and
     * body alike.
     */
    private final ProgressData data = new ProgressData();

    @Before
    public void inflate() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        // attachToParent is false, so both roots stay detached from the FrameLayout and from any
        // window until the second test adds them itself.
        header = DataBindingUtil.inflate(inflater, R.layout.progress_slide_up_header, parent, false);
        body = DataBindingUtil.inflate(inflater, R.layout.progress_slide_up_body, parent, false);
    }

    @Test
    public void findsItsViewsAndBindsTheVariable() {
        // The header's root view is the progressLayout field itself.
        assertSame(header.getRoot(), header.progressLayout);
        assertSame(header, DataBindingUtil.getBinding(header.getRoot()));
        assertSame(header.titleTextView.getParent(), header.topLayout);
        assertEquals(R.id.body_anchor, body.bodyAnchor.getId());

        data.setTitle("Sweden");
        data.setPercentage(42.6f);
        data.setIsCancellable(false);
        // setVariable returns true only when the binding accepts that id, so the header takes the
        // data by id here and through setProgressData in the other test.
        assertEquals(true, header.setVariable(95, data));
        body.setProgressData(data);
        // executePendingBindings runs the pass at once, without waiting for a frame or for the
        // views to be attached.
        header.executePendingBindings();
        body.executePendingBindings();

        assertEquals("Sweden", header.titleTextView.getText().toString());
        // The same 42.6 shows as "43%", rounded, while the progress bar gets 42, with the fraction
        // dropped.
        assertEquals("43%", header.percentageTextView.getText().toString());
        assertEquals(42, header.progressBar.getProgress());
        // The data isn't paused, so the button offers "Pause".
        assertEquals("Pause", body.pauseButton.getText().toString());
        assertEquals(View.VISIBLE, body.pauseButton.getVisibility());
        // With setIsCancellable(false) the cancel button is INVISIBLE, so it keeps its space
        // rather than being GONE.
        assertEquals(View.INVISIBLE, body.cancelButton.getVisibility());
    }

    @Test
    public void aChangeOfTheDataReachesTheViewsOnceTheyAreShown() {
        header.setProgressData(data);
        body.setProgressData(data);
        // Changed after both bindings already hold the data, so the views can learn of it only
        // through change notifications.
        data.setIsPaused(true);
        data.setPercentage(80f);
        shadowOf(Looper.getMainLooper()).idle();
        // Not attached yet: the pass waits for the window.
        assertEquals("", body.pauseButton.getText().toString());

        LinearLayout content = new LinearLayout(activity);
        content.addView(header.getRoot());
        content.addView(body.getRoot());
        // Attaching the roots to the activity's window lets the waiting pass run on the next idle.
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Resume", body.pauseButton.getText().toString());
        assertEquals(80, header.progressBar.getProgress());

        // Once the views are attached, a later change reaches its view after a single idle.
        data.setStatus("Downloading");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloading", body.statusTextView.getText().toString());
    }
}
