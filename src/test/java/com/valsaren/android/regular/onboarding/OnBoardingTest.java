package com.valsaren.android.regular.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.inappstore.InAppStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.valsaren.android.base.inappstore.InAppStoreActivityTest.message;
import static com.valsaren.android.base.inappstore.InAppStoreActivityTest.rows;
import static com.valsaren.android.base.inappstore.InAppStoreActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding, from its welcome to the store's restore of purchases. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    @Test
    public void restoringPurchasesReportsThatNothingWasRestored() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initAfterSplash();
        Activity welcome = Robolectric.buildActivity(OnBoardingWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.next_button).performClick();

        Activity restore = follow(welcome, OnBoardingRestorePurchasesActivity.class);
        ((CompoundButton) restore.findViewById(R.id.switch_restore)).setChecked(true);
        restore.findViewById(R.id.next_button).performClick();

        Activity store = follow(restore, InAppStoreActivity.class);
        settle();
        assertEquals("Billing is not available", message());
        assertEquals(Collections.emptyList(), rows(store));
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
