/*
 * Connects a SurfaceView to the NavigationSystem renderer and turns the view's touch events into
 * map-control calls. SetSurface attaches a view, makes this object its holder callback, installs a
 * new touch listener, and fixes the surface at 1x1 until surfaceChanged reports a real size. The
 * surface is handed to the renderer through OnSurfaceCreated only after both OpenGL
 * (OnApplicationStarted) and the surface are ready, whichever comes last. The touch listener
 * passes each event to the tilt detector first, then to the tap, scaling and rotation detectors.
 * It tracks panning through a Waiting/Started/InProgress state and a focus point averaged over all
 * fingers.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

final public class MapView implements SurfaceHolder.Callback
{
	// Enum for panning state
	private enum PanningState
	{
		Waiting,
		Started,
		InProgress
	}
	
	// Map control event listener
	private static class MapViewOnTouchListener implements View.OnTouchListener
	{
		private final String LOG_TAG = MapViewOnTouchListener.class.getSimpleName();
		
		// Rotation support class
		private class RotationListener implements RotationGestureDetector.OnRotationGestureListener
		{
			/**
			 * Minimum absolute detector angle before rotation is reported, so a small twist during
			 * a pinch does not turn the map.
			 */
			private static final float ROTATION_THRESHOLD = 15;
			
			private boolean mRotationStarted = false;
			private float mRotationStartAngle = 0;
			
			@Override
			public void onRotationBegin(RotationGestureDetector detector)
			{
				// Reset for every gesture, so each new two-finger gesture has to cross the
				// threshold again.
				mRotationStarted = false;
			}
			
			@Override
			public void onRotation(RotationGestureDetector detector)
			{
				final float fx = detector.getFocusX();
				final float fy = detector.getFocusY();

				// The angle at the moment the threshold is crossed becomes the zero point, so the
				// map does not jump by the threshold. For example, a start at 20 followed by a
				// detector angle of 30 reports -30 + 20 = -10.
				if (!mRotationStarted && Math.abs(detector.getAngle()) >= ROTATION_THRESHOLD)
				{
					if (mTiltDetector != null)
						mTiltDetector.cancel();
					
					mRotationStarted = true;
					mRotationStartAngle = detector.getAngle();

					mNavigationSystem.MapControlStartRotation(0, fx, fy, detector.getEventTime());
				}
				
				if (mRotationStarted)
				{
					// Map view has opposite rotation direction
					final float angle = -detector.getAngle() + mRotationStartAngle;

					mNavigationSystem.MapControlUpdateRotation(angle, fx, fy, detector.getEventTime());
				}
			}
			
			@Override
			public void onRotationEnd(RotationGestureDetector detector)
			{
				// No stop is sent when the threshold was never crossed, which matches the missing
				// start.
				if (!mRotationStarted)
					return;
				
				final float fx = detector.getFocusX();
				final float fy = detector.getFocusY();
				
				// Map view has opposite rotation direction
				final float rotation = mRotationStartAngle - detector.getAngle();
				
				mNavigationSystem.MapControlStopRotation(rotation, fx, fy, detector.getEventTime());
			}
		}
	
		// Scaling support class
		private class ScalingListener implements ScalingGestureDetector.OnScalingGestureListener
		{
			/**
			 * The cumulative ratio has to drift this far from 1 before zooming starts. For
			 * example, factors 1.05 and 1.06 give 1.113, a difference of 0.113, which starts
			 * zooming.
			 */
			private static final float RATIO_DELTA_THRESHOLD = 0.1f;
			
			private boolean scalingStarted;
			private float originalRatio = 1.0f;
			private float ratio;
			
			@Override
			public void onScalingBegin(ScalingGestureDetector detector)
			{
				scalingStarted = false;
				
				ratio = 1.0f;
				originalRatio = 1.0f;
			}
			
			@Override
			public void onScaling(ScalingGestureDetector detector)
			{
				final float scaleFactor = detector.getScaleFactor();
				// ratio is the product of the per-event scale factors since onScalingBegin.
				ratio *= scaleFactor;

				if (!scalingStarted && Math.abs(ratio - originalRatio) >= RATIO_DELTA_THRESHOLD)
				{
					if (mTiltDetector != null)
						mTiltDetector.cancel();

					scalingStarted = true;
					
					// Resetting to 1 makes zoom relative to the point where the threshold was
					// crossed, so the 1.113 from the example is dropped and a next factor of 1.02
					// reports 1.02.
					ratio = 1.0f;
					
					mNavigationSystem.MapControlStartZooming(ratio, detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
				}
				
				if (scalingStarted)
					mNavigationSystem.MapControlUpdateZooming(ratio, detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
			}
			
			@Override
			public void onScalingEnd(ScalingGestureDetector detector)
			{
				if (scalingStarted)
					mNavigationSystem.MapControlStopZooming(ratio, detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
			}
		}
		
		// Tilt support class
		private class TiltListener implements TiltGestureDetector.OnTiltGestureListener {
			@Override
			public void onTiltBegin(TiltGestureDetector detector)
			{
				// Ends the current one-finger touch with code 3 at the last point and returns
				// panning to Waiting. Scaling and rotation are cancelled so only the two-touch pan
				// acts while tilting.
				mNavigationSystem.OnMapTouch(mLastTouchPoint.x, mLastTouchPoint.y, detector.getEventTime(), 3);

				mPanningState = PanningState.Waiting;


				mScalingDetector.cancel();
				mRotationDetector.cancel();
				
				mNavigationSystem.MapControlStartTwoTouchesPan(detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
			}

			@Override
			public void onTilt(TiltGestureDetector detector)
			{
				mNavigationSystem.MapControlUpdateTwoTouchesPan(detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
			}

			@Override
			public void onTiltEnd(TiltGestureDetector detector)
			{
				mNavigationSystem.MapControlStopTwoTouchesPan(detector.getFocusX(), detector.getFocusY(), detector.getEventTime());
			}
		}
		
		private static final int INVALID_POINTER_ID = -1;
		private NavigationSystem mNavigationSystem;
		private ScalingGestureDetector mScalingDetector;
		private RotationGestureDetector mRotationDetector;
		private TiltGestureDetector mTiltDetector;
		private GestureDetectorCompat mGestureDetector;
		private PanningState mPanningState = PanningState.Waiting;
		/**
		 * Marker pressed by the current touch; 0 means none, which matches the 0 test on
		 * getMarkerIdAtScreenPosition results.
		 */
		private long mSelectedUserMarkerId = 0;
		private int mFirstPointerId = INVALID_POINTER_ID;
		private int mSecondPointerId = INVALID_POINTER_ID;
		private PointF mLastTouchPoint = new PointF();
		/**
		 * Difference between the averaged focus point and the last reported touch point. It is
		 * subtracted on every move so that adding or lifting a finger does not make the pan jump.
		 */
		PointF mFocusPointOffset = new PointF();

		public MapViewOnTouchListener(Context context, NavigationSystem mapView)
		{
			mNavigationSystem = mapView;
			mScalingDetector = new ScalingGestureDetector(new ScalingListener());
			mRotationDetector = new RotationGestureDetector(new RotationListener());
			// Created enabled; MapView applies its own flag right after construction.
			mTiltDetector = new TiltGestureDetector(new TiltListener());
			mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.OnGestureListener()
			{
				@Override
				public boolean onDown(MotionEvent e)
				{
					return false;
				}

				@Override
				public void onShowPress(MotionEvent e)
				{
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e)
				{
					return false;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
				{
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e)
				{
					// A long press on a marker is reported as a marker long press, and a long
					// press anywhere else as a long press on the map.
					Point ptCursor = new Point((int)e.getX(), (int)e.getY());
					long markerId = mNavigationSystem.getMarkerIdAtScreenPosition(ptCursor, true);
					if (markerId != 0)
						mNavigationSystem.OnUserItemLongPress(markerId);
					else
						mNavigationSystem.OnLongPressOnMap(ptCursor);
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
				{
					return false;
				}
			});
			mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e)
				{
					// Fires only once a tap is known not to be the start of a double tap. It
					// returns true only when a marker took the tap.
					final Point ptMouse = new Point((int)e.getX(), (int)e.getY());

					final long markerId = mNavigationSystem.getMarkerIdAtScreenPosition(ptMouse, true);
					if (markerId != 0)
					{
						mNavigationSystem.OnUserItemClicked(markerId);
						
						return true;
					}
					else
					{
						mNavigationSystem.OnSingleTapOnMap(ptMouse);
						
						return false;
					}
				}

				@Override
				public boolean onDoubleTap(MotionEvent e)
				{
					final Point ptMouse = new Point((int)e.getX(), (int)e.getY());

					mNavigationSystem.OnDoubleTapOnMap(ptMouse);
					
					return false;
				}

				@Override
				public boolean onDoubleTapEvent(MotionEvent e)
				{
					return false;
				}

			});
		}
		
		void setTiltGestureEnabled(boolean isEnabled)
		{
			// The detector is replaced or cleared only when the enabled state actually changes, so
			// a detector that is running is not thrown away.
			if (isEnabled != (mTiltDetector != null))
				mTiltDetector = isEnabled ? new TiltGestureDetector(new TiltListener()) : null;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// While tilt is in progress the event stops here, and the tap, scale and rotation
			// detectors never see it.
			if (mTiltDetector != null)
			{
				mTiltDetector.onTouchEvent(event);

				if (mTiltDetector.isInProgress())
					return true;
			}
			
			mGestureDetector.onTouchEvent(event);
			mScalingDetector.onTouchEvent(event);
			mRotationDetector.onTouchEvent(event);
			
			// Computed from the state before this event, so the switch below sees the earlier
			// panning state.
			final boolean isPanning = mPanningState == PanningState.Started || mPanningState == PanningState.InProgress;
			
			switch (event.getActionMasked())
			{
				// Another finger is down
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					// Re-bases the offset as the focus shifts to the average. For example, a last
					// point of (100,100) and a new finger at (200,100) give a focus of (150,100)
					// and an offset of (50,0), so the next move still reports (100,100).
					final PointF focusPoint = calculateFocusPoint(event);

					mFocusPointOffset.x = focusPoint.x - mLastTouchPoint.x;
					mFocusPointOffset.y = focusPoint.y - mLastTouchPoint.y;

					// Only the first extra finger gets an id. A third finger is still averaged
					// into the focus but is not tracked.
					if (mSecondPointerId == INVALID_POINTER_ID)
						mSecondPointerId = event.getPointerId(event.getActionIndex());
					
					break;
				}
				
				// One finger is down and panning started
				case MotionEvent.ACTION_DOWN:
				{
					// A new touch stops any ongoing inertia and resets the offset and pointer ids
					// before reporting code 0 at the finger.
					mNavigationSystem.StopMapInertia();

					mFocusPointOffset.set(0, 0);
					
					Point ptCursor = new Point((int)event.getX(), (int)event.getY());
					
					mFirstPointerId = event.getPointerId(event.getActionIndex());
					mSecondPointerId = INVALID_POINTER_ID;

					mLastTouchPoint.x = event.getX(event.getActionIndex());
					mLastTouchPoint.y = event.getY(event.getActionIndex());
					
					mNavigationSystem.OnMapTouch(mLastTouchPoint.x, mLastTouchPoint.y, event.getEventTime(), 0);
					
					// Start panning, but continue sending updates
					mPanningState = PanningState.Started;

					// The marker under the finger stays pressed until ACTION_UP or ACTION_CANCEL.
					mSelectedUserMarkerId = mNavigationSystem.getMarkerIdAtScreenPosition(ptCursor, true);
					if (mSelectedUserMarkerId != 0)
						mNavigationSystem.OnUserItemPressed(mSelectedUserMarkerId);
					
					break;
				}
				
				// Fingers moved
				case MotionEvent.ACTION_MOVE:
				{
					// If panning already started, then we can send updates
					if (isPanning && event.findPointerIndex(mFirstPointerId) != -1)
					{
						final PointF focusPoint = calculateFocusPoint(event);
						focusPoint.x -= mFocusPointOffset.x;
						focusPoint.y -= mFocusPointOffset.y;

						mNavigationSystem.OnMapTouch(focusPoint.x, focusPoint.y, event.getEventTime(), 2);

						mPanningState = PanningState.InProgress;
					
						mLastTouchPoint = focusPoint;
					}

					break;
				}
				
				// A finger other than the last one is up
				case MotionEvent.ACTION_POINTER_UP:
				{
					if (isPanning)
					{
						// Recalculate the focus offset without the lifted finger
						final PointF focusPoint = calculateFocusPoint(event, event.getActionIndex());

						mFocusPointOffset.x = focusPoint.x - mLastTouchPoint.x;
						mFocusPointOffset.y = focusPoint.y - mLastTouchPoint.y;
						
						final int pointerId = event.getPointerId(event.getActionIndex());

						// When the first finger lifts, the second is promoted. A lifted untracked
						// finger leaves both ids unchanged.
						if (mFirstPointerId == pointerId)
						{
							mFirstPointerId = mSecondPointerId;
							mSecondPointerId = INVALID_POINTER_ID;
						}
						else if (mSecondPointerId == pointerId)
							mSecondPointerId = INVALID_POINTER_ID;
						
						// Panning ends here only once neither tracked id is left.
						if (mFirstPointerId == INVALID_POINTER_ID && mSecondPointerId == INVALID_POINTER_ID)
							onPanningFinished(event, focusPoint);
					}
					
					break;
				}
				
				// Last finger is up
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					// Ends any active pan and releases a pressed marker, whether the gesture ended
					// normally or was cancelled.
					if (isPanning)
						onPanningFinished(event, calculateFocusPoint(event));

					if (mSelectedUserMarkerId != 0)
					{
						mNavigationSystem.OnUserItemUnpressed(mSelectedUserMarkerId);
						mSelectedUserMarkerId = 0;
					}
					
					break;
				}
			}
			
			return true;
		}

		private void onPanningFinished(MotionEvent event, PointF touchPoint)
		{
			mFirstPointerId = INVALID_POINTER_ID;
			mSecondPointerId = INVALID_POINTER_ID;
			// mLastTouchPoint takes the caller's PointF object itself, which is then corrected in
			// place by the offset.
			mLastTouchPoint = touchPoint;
			mLastTouchPoint.x -= mFocusPointOffset.x;
			mLastTouchPoint.y -= mFocusPointOffset.y;

			// Compares the unmasked action, so ACTION_CANCEL and ACTION_POINTER_UP both send 3,
			// and only ACTION_UP sends 1.
			final int action = (event.getAction() == MotionEvent.ACTION_UP) ? 1 : 3;
			mNavigationSystem.OnMapTouch(mLastTouchPoint.x, mLastTouchPoint.y, event.getEventTime(), action);
			
			mPanningState = PanningState.Waiting;
		}

		private PointF calculateFocusPoint(MotionEvent event)
		{
			return calculateFocusPoint(event, -1);
		}

		/**
		 * Averages the pointer coordinates, leaving out skipIndex when it is 0 or greater. For
		 * example, (0,0), (100,50) and (200,100) with index 2 skipped give (50,25). With no
		 * pointers counted the result is (0,0).
		 */
		private PointF calculateFocusPoint(MotionEvent event, int skipIndex)
		{
			PointF focusPoint = new PointF();
			int pointsCount = 0;
			for (int i = 0; i < event.getPointerCount(); ++i)
			{
				if (skipIndex >= 0 && i == skipIndex)
					continue;

				focusPoint.offset(event.getX(i), event.getY(i));
				pointsCount++;
			}

			if (pointsCount == 0)
				return focusPoint;

			focusPoint.x /= pointsCount;
			focusPoint.y /= pointsCount;
			return focusPoint;
		}
	}
	
	private final NavigationSystem navigationSystem;
	private SurfaceView surfaceView;
	/**
	 * Set once by OnApplicationStarted and never cleared here.
	 */
	private boolean isOpenGLInitialized = false;
	/**
	 * Set in surfaceChanged rather than surfaceCreated, because surfaceCreated does nothing.
	 */
	private boolean isSurfaceCreated = false;
	/**
	 * True once the renderer has received the current surface; cleared when that surface is
	 * destroyed or detached.
	 */
	private boolean isSurfaceInitialized = false;
	private MapViewOnTouchListener mapViewOnTouchListener;
	/**
	 * Kept so a listener created later for a new surface picks up the same setting.
	 */
	private boolean isTiltGestureEnabled = true;

	public MapView(@NonNull NavigationSystem navigationSystem)
	{
		this.navigationSystem = navigationSystem;
	}


	/**
	 * Passing the view already attached does nothing. Any old view is detached first, and null
	 * leaves no view attached.
	 */
	public void SetSurface(SurfaceView surface)
	{
		if (surfaceView == surface)
			return;

		if (surfaceView != null)
			DestroySurface();

		surfaceView = surface;

		if (surfaceView != null)
			OnSurfaceChanged();
	}

	public boolean HasSurface()
	{
		return surfaceView != null;
	}

	/**
	 * OpenGL is initialized at most once; the surface is then handed over if it already exists.
	 */
	public void OnApplicationStarted()
	{
		if (!isOpenGLInitialized)
		{
			navigationSystem.initializeOpenGL();
			isOpenGLInitialized = true;
		}
		OnSurfaceCreated();
	}

	public void SetTiltGestureEnabled(boolean isTiltGestureEnabled)
	{
		this.isTiltGestureEnabled = isTiltGestureEnabled;
		if (mapViewOnTouchListener != null)
			mapViewOnTouchListener.setTiltGestureEnabled(isTiltGestureEnabled);
	}


	private void OnSurfaceChanged()
	{
		// Set focusable (required for events to work)
		surfaceView.setClickable(true);
		surfaceView.setFocusable(true);
		surfaceView.setFocusableInTouchMode(true);

		final SurfaceHolder holder = surfaceView.getHolder();

		// Setup holder
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);

		// Setup touch events listener
		mapViewOnTouchListener = new MapViewOnTouchListener(NavigationSystem.getContext(), navigationSystem);
		mapViewOnTouchListener.setTiltGestureEnabled(isTiltGestureEnabled);
		surfaceView.setOnTouchListener(mapViewOnTouchListener);

		// Until the first surfaceChanged the surface is held at 1x1, and surfaceChanged then
		// restores the layout size.
		if (!isSurfaceCreated)
			holder.setFixedSize(1, 1);
	}

	/**
	 * Clears both surface flags before notifying the renderer, which is done only when OpenGL was
	 * initialized.
	 */
	private void DestroySurface()
	{
		surfaceView.getHolder().removeCallback(this);
		surfaceView.setOnTouchListener(null);

		isSurfaceInitialized = false;
		isSurfaceCreated = false;
		surfaceView = null;

		if (isOpenGLInitialized)
			navigationSystem.onSurfaceDestroyed();
	}

	private void OnSurfaceCreated()
	{
		// Returns until the view exists, the surface has been changed at least once, and OpenGL is
		// initialized.
		if (surfaceView == null || !isSurfaceCreated || !isOpenGLInitialized)
			return;

		// The renderer gets the size and surface once per surface, however often this is called.
		if (!isSurfaceInitialized)
		{
			final SurfaceHolder holder = surfaceView.getHolder();

			navigationSystem.setMainWindowSize(holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
			navigationSystem.onSurfaceCreated(holder.getSurface());

			isSurfaceInitialized = true;
		}
	}

	// Surface callbacks override
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// A 1x1 surface is the placeholder size set before creation
		if (width == 1 && height == 1)
			holder.setSizeFromLayout();

		// Marks the surface as created and tries the handover before resizing and redrawing.
		// Resize and redraw happen only when OpenGL is ready.
		isSurfaceCreated = true;
		OnSurfaceCreated();

		if (isOpenGLInitialized)
		{
			navigationSystem.setMainWindowSize(width, height);
			navigationSystem.redraw();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Clearing isSurfaceInitialized lets the next surfaceChanged pass a new surface to the
		// renderer.
		isSurfaceCreated = false;
		isSurfaceInitialized = false;

		if (isOpenGLInitialized)
			navigationSystem.onSurfaceDestroyed();
	}
}
