/*
 * Maps Android layout resource ids and view tags to the binding class that should wrap an inflated
 * layout. getDataBinder turns an R.layout id into a local case number through
 * INTERNAL_LAYOUT_ID_LOOKUP, reads the root view's tag, and builds the portrait ("layout/…") or
 * landscape ("layout-land/…") implementation that the tag names. getLayoutId works in the other
 * direction, from a tag string back to the R.layout id, and convertBrIdToString turns numeric
 * binding-property ids into their names. All three read static tables that are filled once, when
 * their classes are initialized, and never changed afterwards. collectDependencies hands back one
 * further mapper from the base adapters library.
 */
package com.valsaren.android;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.valsaren.android.databinding.FragmentDefaultHudBindingImpl;
import com.valsaren.android.databinding.FragmentDefaultHudBindingLandImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudClassicSpeedometerBindingImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudClassicSpeedometerBindingLandImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudModernBlueSpeedometerBindingImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudModernBlueSpeedometerBindingLandImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudModernRedSpeedometerBindingImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudModernRedSpeedometerBindingLandImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudSimpleWithDirectionBindingImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudSimpleWithDirectionBindingLandImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudSimpleWithSpeedBindingImpl;
import com.valsaren.android.databinding.FragmentFullscreenHudSimpleWithSpeedBindingLandImpl;
import com.valsaren.android.databinding.FragmentInCarHudBindingImpl;
import com.valsaren.android.databinding.FragmentInCarShareMyRideBindingImpl;
import com.valsaren.android.databinding.FragmentProgressPaneBindingImpl;
import com.valsaren.android.databinding.InCarViewSafetyCameraAlertBindingImpl;
import com.valsaren.android.databinding.ProgressSlideUpBodyBindingImpl;
import com.valsaren.android.databinding.ProgressSlideUpHeaderBindingImpl;
import com.valsaren.android.databinding.ViewEniroFirstScreenHeaderBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudBottomBarBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudBottomBarBindingLandImpl;
import com.valsaren.android.databinding.ViewFullscreenHudBottomBarFirstScreenBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudBottomBarFirstScreenBindingLandImpl;
import com.valsaren.android.databinding.ViewFullscreenHudCameraWithSpeedlimitBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudCameraWithSpeedlimitBindingLandImpl;
import com.valsaren.android.databinding.ViewFullscreenHudProgressWithBindingBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudSimpleWithDirectionBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudSimpleWithDirectionBindingLandImpl;
import com.valsaren.android.databinding.ViewFullscreenHudSimpleWithSpeedBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudSimpleWithSpeedBindingLandImpl;
import com.valsaren.android.databinding.ViewFullscreenHudSpeedlimitControlWarningBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithBlueSpeedometerBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithBlueSpeedometerBindingLandImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithClassicSpeedometerBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithRedSpeedometerBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithRedSpeedometerBindingLandImpl;
import com.valsaren.android.databinding.ViewInCarBottomCurrentStreetBindingImpl;
import com.valsaren.android.databinding.ViewInCarMotorwayBindingImpl;
import com.valsaren.android.databinding.ViewInCarOfferChangingRouteBindingImpl;
import com.valsaren.android.databinding.ViewInCarPoiInfoPanelBindingImpl;
import com.valsaren.android.databinding.ViewInCarRegularLeftBarBindingImpl;
import com.valsaren.android.databinding.ViewInCarRegularTopNextRoadInfoBindingImpl;
import com.valsaren.android.databinding.ViewInCarRouteItemBindingImpl;
import com.valsaren.android.databinding.ViewInCarRouteOverviewBindingImpl;
import com.valsaren.android.databinding.ViewInCarTimeChangedBindingImpl;
import com.valsaren.android.databinding.ViewMotorwayTopBannerBindingImpl;
import com.valsaren.android.databinding.ViewRegularTopNavigationBarBindingImpl;
import com.valsaren.android.databinding.ViewRegularTopNavigationBarBindingLandImpl;
import com.valsaren.android.databinding.ViewRouteOverviewHeaderSlideUpBindingImpl;
import com.valsaren.android.databinding.ViewRouteOverviewHeaderSlideUpBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no fields of their own. Every lookup table is static, so all instances share the
 * same data and creating several costs almost nothing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local case numbers run from 1 to 35 with no gaps, and 0 is never used. SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as "not a layout of this mapper". A new
   * layout needs four things: a fresh positive constant here, a put in the static block below, a
   * case in the getDataBinder switch, and its tag strings in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_FRAGMENTDEFAULTHUD = 1;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDCLASSICSPEEDOMETER = 2;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDMODERNBLUESPEEDOMETER = 3;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDMODERNREDSPEEDOMETER = 4;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDSIMPLEWITHDIRECTION = 5;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDSIMPLEWITHSPEED = 6;

  /**
   * Constants 1 to 6 each accept both a portrait and a landscape tag in getDataBinder. From this
   * constant through 13, each layout has a portrait tag only.
   */
  private static final int LAYOUT_FRAGMENTINCARHUD = 7;

  private static final int LAYOUT_FRAGMENTINCARSHAREMYRIDE = 8;

  private static final int LAYOUT_FRAGMENTPROGRESSPANE = 9;

  private static final int LAYOUT_INCARVIEWSAFETYCAMERAALERT = 10;

  private static final int LAYOUT_PROGRESSSLIDEUPBODY = 11;

  private static final int LAYOUT_PROGRESSSLIDEUPHEADER = 12;

  private static final int LAYOUT_VIEWENIROFIRSTSCREENHEADER = 13;

  /**
   * Constants 14, 15 and 16 accept both portrait and landscape tags. Constant 17 accepts only a
   * portrait tag.
   */
  private static final int LAYOUT_VIEWFULLSCREENHUDBOTTOMBAR = 14;

  private static final int LAYOUT_VIEWFULLSCREENHUDBOTTOMBARFIRSTSCREEN = 15;

  private static final int LAYOUT_VIEWFULLSCREENHUDCAMERAWITHSPEEDLIMIT = 16;

  private static final int LAYOUT_VIEWFULLSCREENHUDPROGRESSWITHBINDING = 17;

  private static final int LAYOUT_VIEWFULLSCREENHUDSIMPLEWITHDIRECTION = 18;

  private static final int LAYOUT_VIEWFULLSCREENHUDSIMPLEWITHSPEED = 19;

  private static final int LAYOUT_VIEWFULLSCREENHUDSPEEDLIMITCONTROLWARNING = 20;

  private static final int LAYOUT_VIEWFULLSCREENHUDWITHBLUESPEEDOMETER = 21;

  /**
   * Unlike 21 and 23 on either side, this layout accepts only a portrait tag, both in the switch
   * and in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_VIEWFULLSCREENHUDWITHCLASSICSPEEDOMETER = 22;

  private static final int LAYOUT_VIEWFULLSCREENHUDWITHREDSPEEDOMETER = 23;

  private static final int LAYOUT_VIEWINCARBOTTOMCURRENTSTREET = 24;

  private static final int LAYOUT_VIEWINCARMOTORWAY = 25;

  private static final int LAYOUT_VIEWINCAROFFERCHANGINGROUTE = 26;

  private static final int LAYOUT_VIEWINCARPOIINFOPANEL = 27;

  private static final int LAYOUT_VIEWINCARREGULARLEFTBAR = 28;

  private static final int LAYOUT_VIEWINCARREGULARTOPNEXTROADINFO = 29;

  private static final int LAYOUT_VIEWINCARROUTEITEM = 30;

  private static final int LAYOUT_VIEWINCARROUTEOVERVIEW = 31;

  private static final int LAYOUT_VIEWINCARTIMECHANGED = 32;

  private static final int LAYOUT_VIEWMOTORWAYTOPBANNER = 33;

  private static final int LAYOUT_VIEWREGULARTOPNAVIGATIONBAR = 34;

  /**
   * The highest case number, 35, equals the number of puts below and the capacity passed to the
   * SparseIntArray.
   */
  private static final int LAYOUT_VIEWROUTEOVERVIEWHEADERSLIDEUP = 35;

  /**
   * Keys are R.layout resource ids and values are the local case numbers above. The static block
   * fills the table before any method can read it, and nothing writes to it afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Each put pairs one resource id with one case number, and the order of the puts has no effect
    // on lookups. Two layouts sharing a resource id would overwrite each other, leaving the first
    // unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_default_hud, LAYOUT_FRAGMENTDEFAULTHUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fullscreen_hud_classic_speedometer, LAYOUT_FRAGMENTFULLSCREENHUDCLASSICSPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fullscreen_hud_modern_blue_speedometer, LAYOUT_FRAGMENTFULLSCREENHUDMODERNBLUESPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fullscreen_hud_modern_red_speedometer, LAYOUT_FRAGMENTFULLSCREENHUDMODERNREDSPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fullscreen_hud_simple_with_direction, LAYOUT_FRAGMENTFULLSCREENHUDSIMPLEWITHDIRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fullscreen_hud_simple_with_speed, LAYOUT_FRAGMENTFULLSCREENHUDSIMPLEWITHSPEED);
    // A layout such as this one, with no landscape variant, still needs exactly one entry here.
    // The portrait/landscape choice is made from the tag, not from this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_car_hud, LAYOUT_FRAGMENTINCARHUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_car_share_my_ride, LAYOUT_FRAGMENTINCARSHAREMYRIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_progress_pane, LAYOUT_FRAGMENTPROGRESSPANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.in_car_view_safety_camera_alert, LAYOUT_INCARVIEWSAFETYCAMERAALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_slide_up_body, LAYOUT_PROGRESSSLIDEUPBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_slide_up_header, LAYOUT_PROGRESSSLIDEUPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_eniro_first_screen_header, LAYOUT_VIEWENIROFIRSTSCREENHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_bottom_bar, LAYOUT_VIEWFULLSCREENHUDBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_bottom_bar_first_screen, LAYOUT_VIEWFULLSCREENHUDBOTTOMBARFIRSTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_camera_with_speedlimit, LAYOUT_VIEWFULLSCREENHUDCAMERAWITHSPEEDLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_progress_with_binding, LAYOUT_VIEWFULLSCREENHUDPROGRESSWITHBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_simple_with_direction, LAYOUT_VIEWFULLSCREENHUDSIMPLEWITHDIRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_simple_with_speed, LAYOUT_VIEWFULLSCREENHUDSIMPLEWITHSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_speedlimit_control_warning, LAYOUT_VIEWFULLSCREENHUDSPEEDLIMITCONTROLWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_with_blue_speedometer, LAYOUT_VIEWFULLSCREENHUDWITHBLUESPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_with_classic_speedometer, LAYOUT_VIEWFULLSCREENHUDWITHCLASSICSPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_with_red_speedometer, LAYOUT_VIEWFULLSCREENHUDWITHREDSPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_bottom_current_street, LAYOUT_VIEWINCARBOTTOMCURRENTSTREET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_motorway, LAYOUT_VIEWINCARMOTORWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_offer_changing_route, LAYOUT_VIEWINCAROFFERCHANGINGROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_poi_info_panel, LAYOUT_VIEWINCARPOIINFOPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_regular_left_bar, LAYOUT_VIEWINCARREGULARLEFTBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_regular_top_next_road_info, LAYOUT_VIEWINCARREGULARTOPNEXTROADINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_route_item, LAYOUT_VIEWINCARROUTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_route_overview, LAYOUT_VIEWINCARROUTEOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_in_car_time_changed, LAYOUT_VIEWINCARTIMECHANGED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_motorway_top_banner, LAYOUT_VIEWMOTORWAYTOPBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_regular_top_navigation_bar, LAYOUT_VIEWREGULARTOPNAVIGATIONBAR);
    // This is the 35th and last put, one for each constant, so every case label in getDataBinder
    // can be reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_route_overview_header_slide_up, LAYOUT_VIEWROUTEOVERVIEWHEADERSLIDEUP);
  }

  /**
   * Resolves a binding for a single root view in three steps: resource id to case number, case
   * number to an expected tag set, then tag to a constructor. For example,
   * R.layout.fragment_default_hud maps to 1. A view tagged "layout-land/fragment_default_hud_0"
   * then gets FragmentDefaultHudBindingLandImpl, and the same view tagged
   * "layout/fragment_default_hud_0" gets FragmentDefaultHudBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent. Any resource id not listed in the
    // static block, including ids from other modules, therefore yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero result skips all tag handling and falls through to return null, so ids this mapper
    // does not know never throw here.
    if(localizedLayoutId > 0) {
      // The root view's tag, not the resource id, decides whether the portrait or landscape class
      // is built. The inflated layout must therefore carry one of the tag strings tested below.
      final Object tag = view.getTag();
      // The null check runs only for layouts in the table. A view with no tag whose layout id is
      // unknown still returns null without an exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares a String literal against the Object tag with equals. A tag that is not
      // a String never matches and ends in that case's IllegalArgumentException.
      switch(localizedLayoutId) {
        // Case 1 tests the portrait tag first and then the landscape tag. Any other tag value, for
        // instance the tag of a different layout, throws.
        case  LAYOUT_FRAGMENTDEFAULTHUD: {
          if ("layout/fragment_default_hud_0".equals(tag)) {
            return new FragmentDefaultHudBindingImpl(component, view);
          }
          if ("layout-land/fragment_default_hud_0".equals(tag)) {
            return new FragmentDefaultHudBindingLandImpl(component, view);
          }
          // The message appends the received tag through string concatenation, which calls the
          // tag's toString, so the offending value shows up in the exception text.
          throw new IllegalArgumentException("The tag for fragment_default_hud is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFULLSCREENHUDCLASSICSPEEDOMETER: {
          if ("layout/fragment_fullscreen_hud_classic_speedometer_0".equals(tag)) {
            return new FragmentFullscreenHudClassicSpeedometerBindingImpl(component, view);
          }
          if ("layout-land/fragment_fullscreen_hud_classic_speedometer_0".equals(tag)) {
            return new FragmentFullscreenHudClassicSpeedometerBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fullscreen_hud_classic_speedometer is invalid. Received: " + tag);
        }
        // This case checks the landscape tag before the portrait one, the reverse of case 2. The
        // two strings differ, so at most one can match and the order never changes the result.
        case  LAYOUT_FRAGMENTFULLSCREENHUDMODERNBLUESPEEDOMETER: {
          if ("layout-land/fragment_fullscreen_hud_modern_blue_speedometer_0".equals(tag)) {
            return new FragmentFullscreenHudModernBlueSpeedometerBindingLandImpl(component, view);
          }
          if ("layout/fragment_fullscreen_hud_modern_blue_speedometer_0".equals(tag)) {
            return new FragmentFullscreenHudModernBlueSpeedometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fullscreen_hud_modern_blue_speedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFULLSCREENHUDMODERNREDSPEEDOMETER: {
          if ("layout/fragment_fullscreen_hud_modern_red_speedometer_0".equals(tag)) {
            return new FragmentFullscreenHudModernRedSpeedometerBindingImpl(component, view);
          }
          if ("layout-land/fragment_fullscreen_hud_modern_red_speedometer_0".equals(tag)) {
            return new FragmentFullscreenHudModernRedSpeedometerBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fullscreen_hud_modern_red_speedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFULLSCREENHUDSIMPLEWITHDIRECTION: {
          if ("layout-land/fragment_fullscreen_hud_simple_with_direction_0".equals(tag)) {
            return new FragmentFullscreenHudSimpleWithDirectionBindingLandImpl(component, view);
          }
          if ("layout/fragment_fullscreen_hud_simple_with_direction_0".equals(tag)) {
            return new FragmentFullscreenHudSimpleWithDirectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fullscreen_hud_simple_with_direction is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFULLSCREENHUDSIMPLEWITHSPEED: {
          if ("layout-land/fragment_fullscreen_hud_simple_with_speed_0".equals(tag)) {
            return new FragmentFullscreenHudSimpleWithSpeedBindingLandImpl(component, view);
          }
          if ("layout/fragment_fullscreen_hud_simple_with_speed_0".equals(tag)) {
            return new FragmentFullscreenHudSimpleWithSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fullscreen_hud_simple_with_speed is invalid. Received: " + tag);
        }
        // Only a portrait tag is accepted for this layout. A view tagged
        // "layout-land/fragment_in_car_hud_0" reaches the throw below instead of getting a
        // binding.
        case  LAYOUT_FRAGMENTINCARHUD: {
          if ("layout/fragment_in_car_hud_0".equals(tag)) {
            return new FragmentInCarHudBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_car_hud is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCARSHAREMYRIDE: {
          if ("layout/fragment_in_car_share_my_ride_0".equals(tag)) {
            return new FragmentInCarShareMyRideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_car_share_my_ride is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROGRESSPANE: {
          if ("layout/fragment_progress_pane_0".equals(tag)) {
            return new FragmentProgressPaneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_progress_pane is invalid. Received: " + tag);
        }
        case  LAYOUT_INCARVIEWSAFETYCAMERAALERT: {
          if ("layout/in_car_view_safety_camera_alert_0".equals(tag)) {
            return new InCarViewSafetyCameraAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_car_view_safety_camera_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSSLIDEUPBODY: {
          if ("layout/progress_slide_up_body_0".equals(tag)) {
            return new ProgressSlideUpBodyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_slide_up_body is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSSLIDEUPHEADER: {
          if ("layout/progress_slide_up_header_0".equals(tag)) {
            return new ProgressSlideUpHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_slide_up_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWENIROFIRSTSCREENHEADER: {
          if ("layout/view_eniro_first_screen_header_0".equals(tag)) {
            return new ViewEniroFirstScreenHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_eniro_first_screen_header is invalid. Received: " + tag);
        }
        // Case 14 is the first of the view layouts here with a landscape class. Both tags lead to
        // distinct classes built from the same component and view.
        case  LAYOUT_VIEWFULLSCREENHUDBOTTOMBAR: {
          if ("layout/view_fullscreen_hud_bottom_bar_0".equals(tag)) {
            return new ViewFullscreenHudBottomBarBindingImpl(component, view);
          }
          if ("layout-land/view_fullscreen_hud_bottom_bar_0".equals(tag)) {
            return new ViewFullscreenHudBottomBarBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_bottom_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDBOTTOMBARFIRSTSCREEN: {
          if ("layout/view_fullscreen_hud_bottom_bar_first_screen_0".equals(tag)) {
            return new ViewFullscreenHudBottomBarFirstScreenBindingImpl(component, view);
          }
          if ("layout-land/view_fullscreen_hud_bottom_bar_first_screen_0".equals(tag)) {
            return new ViewFullscreenHudBottomBarFirstScreenBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_bottom_bar_first_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDCAMERAWITHSPEEDLIMIT: {
          if ("layout-land/view_fullscreen_hud_camera_with_speedlimit_0".equals(tag)) {
            return new ViewFullscreenHudCameraWithSpeedlimitBindingLandImpl(component, view);
          }
          if ("layout/view_fullscreen_hud_camera_with_speedlimit_0".equals(tag)) {
            return new ViewFullscreenHudCameraWithSpeedlimitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_camera_with_speedlimit is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDPROGRESSWITHBINDING: {
          if ("layout/view_fullscreen_hud_progress_with_binding_0".equals(tag)) {
            return new ViewFullscreenHudProgressWithBindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_progress_with_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDSIMPLEWITHDIRECTION: {
          if ("layout-land/view_fullscreen_hud_simple_with_direction_0".equals(tag)) {
            return new ViewFullscreenHudSimpleWithDirectionBindingLandImpl(component, view);
          }
          if ("layout/view_fullscreen_hud_simple_with_direction_0".equals(tag)) {
            return new ViewFullscreenHudSimpleWithDirectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_simple_with_direction is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDSIMPLEWITHSPEED: {
          if ("layout/view_fullscreen_hud_simple_with_speed_0".equals(tag)) {
            return new ViewFullscreenHudSimpleWithSpeedBindingImpl(component, view);
          }
          if ("layout-land/view_fullscreen_hud_simple_with_speed_0".equals(tag)) {
            return new ViewFullscreenHudSimpleWithSpeedBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_simple_with_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDSPEEDLIMITCONTROLWARNING: {
          if ("layout/view_fullscreen_hud_speedlimit_control_warning_0".equals(tag)) {
            return new ViewFullscreenHudSpeedlimitControlWarningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_speedlimit_control_warning is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDWITHBLUESPEEDOMETER: {
          if ("layout/view_fullscreen_hud_with_blue_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithBlueSpeedometerBindingImpl(component, view);
          }
          if ("layout-land/view_fullscreen_hud_with_blue_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithBlueSpeedometerBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_with_blue_speedometer is invalid. Received: " + tag);
        }
        // Case 22 accepts only "layout/view_fullscreen_hud_with_classic_speedometer_0". The
        // neighbouring speedometer cases 21 and 23 also accept landscape tags.
        case  LAYOUT_VIEWFULLSCREENHUDWITHCLASSICSPEEDOMETER: {
          if ("layout/view_fullscreen_hud_with_classic_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithClassicSpeedometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_with_classic_speedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDWITHREDSPEEDOMETER: {
          if ("layout-land/view_fullscreen_hud_with_red_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithRedSpeedometerBindingLandImpl(component, view);
          }
          if ("layout/view_fullscreen_hud_with_red_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithRedSpeedometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_with_red_speedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCARBOTTOMCURRENTSTREET: {
          if ("layout/view_in_car_bottom_current_street_0".equals(tag)) {
            return new ViewInCarBottomCurrentStreetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_bottom_current_street is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCARMOTORWAY: {
          if ("layout/view_in_car_motorway_0".equals(tag)) {
            return new ViewInCarMotorwayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_motorway is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCAROFFERCHANGINGROUTE: {
          if ("layout/view_in_car_offer_changing_route_0".equals(tag)) {
            return new ViewInCarOfferChangingRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_offer_changing_route is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCARPOIINFOPANEL: {
          if ("layout/view_in_car_poi_info_panel_0".equals(tag)) {
            return new ViewInCarPoiInfoPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_poi_info_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCARREGULARLEFTBAR: {
          if ("layout/view_in_car_regular_left_bar_0".equals(tag)) {
            return new ViewInCarRegularLeftBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_regular_left_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCARREGULARTOPNEXTROADINFO: {
          if ("layout/view_in_car_regular_top_next_road_info_0".equals(tag)) {
            return new ViewInCarRegularTopNextRoadInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_regular_top_next_road_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCARROUTEITEM: {
          if ("layout/view_in_car_route_item_0".equals(tag)) {
            return new ViewInCarRouteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_route_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCARROUTEOVERVIEW: {
          if ("layout/view_in_car_route_overview_0".equals(tag)) {
            return new ViewInCarRouteOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_route_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCARTIMECHANGED: {
          if ("layout/view_in_car_time_changed_0".equals(tag)) {
            return new ViewInCarTimeChangedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_in_car_time_changed is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMOTORWAYTOPBANNER: {
          if ("layout/view_motorway_top_banner_0".equals(tag)) {
            return new ViewMotorwayTopBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_motorway_top_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWREGULARTOPNAVIGATIONBAR: {
          if ("layout/view_regular_top_navigation_bar_0".equals(tag)) {
            return new ViewRegularTopNavigationBarBindingImpl(component, view);
          }
          if ("layout-land/view_regular_top_navigation_bar_0".equals(tag)) {
            return new ViewRegularTopNavigationBarBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_regular_top_navigation_bar is invalid. Received: " + tag);
        }
        // This is the last case, 35. It tests the landscape tag first and otherwise throws, like
        // the other two-variant cases.
        case  LAYOUT_VIEWROUTEOVERVIEWHEADERSLIDEUP: {
          if ("layout-land/view_route_overview_header_slide_up_0".equals(tag)) {
            return new ViewRouteOverviewHeaderSlideUpBindingLandImpl(component, view);
          }
          if ("layout/view_route_overview_header_slide_up_0".equals(tag)) {
            return new ViewRouteOverviewHeaderSlideUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_route_overview_header_slide_up is invalid. Received: " + tag);
        }
      }
    }
    // The switch has a case for every value from 1 to 35, and each case returns or throws. This
    // line is therefore reached only when the lookup returned 0.
    return null;
  }

  /**
   * This overload takes an array of root views instead of one view. In its current code, every
   * path either returns null or throws, so no layout in the table gets a binding through it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // being read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same resource-id lookup as the single-view overload, with 0 again meaning an unknown
    // layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on the remaining views in the array are not
      // examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Known layouts whose first view has a tag also end here, so the result is null whenever no
    // exception was thrown.
    return null;
  }

  /**
   * Maps a tag string, such as "layout-land/fragment_default_hud_0", to the R.layout id of its
   * layout, in this case R.layout.fragment_default_hud. That id then resolves to case 1 in
   * getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0. Zero is the same "not found" value used for unknown tags and by the
    // SparseIntArray lookups above.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for any string not in the table. The portrait and landscape tags of
    // one layout both return the same resource id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing Integer would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-property id into its name by a direct table lookup. For example, 26
   * gives "speedLimit" and 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it does not hold, so any id outside 0 to 128, such as
    // 129 or -1, comes back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call. The list holds one freshly constructed mapper from the base
   * adapters library, so callers can query that mapper for layouts not listed here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The class is named with its full package because it shares the simple name
    // DataBinderMapperImpl with this class.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialized only on first use. The 129 puts below therefore run the
   * first time convertBrIdToString reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Holds 129 entries with keys 0 to 128, one below the capacity of 130. The keys are
     * contiguous, so every id in that range has a name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(130);

    static {
      // Id 0 maps to "_all". Every other name is an ordinary property name.
      sKeys.put(0, "_all");
      // Names are stored exactly as written, and some differ only in letter case. For example, 30
      // "showSpeedLimit" and 103 "showSpeedlimit" are separate ids with separate entries.
      sKeys.put(1, "showBuyingPanel");
      sKeys.put(2, "globalCountryIso3Code");
      sKeys.put(3, "globalStateIso3Code");
      sKeys.put(4, "showOfferChangingRoute");
      sKeys.put(5, "showEtaChanged");
      sKeys.put(6, "distanceFromGPSToBalloon");
      sKeys.put(7, "topBarProgressSwitchItemIndex");
      sKeys.put(8, "distanceDriven");
      sKeys.put(9, "hudModeInfo");
      sKeys.put(10, "mapCenterCountryIsImportant");
      sKeys.put(11, "timeChangedReason");
      sKeys.put(12, "arrivalDays");
      sKeys.put(13, "drawTrafficOnMap");
      sKeys.put(14, "slideUpData");
      sKeys.put(15, "gpsCoord");
      sKeys.put(16, "safetyCameraLimitInKm");
      sKeys.put(17, "timeToDestinationUnit");
      sKeys.put(18, "isPaused");
      sKeys.put(19, "formattedSpeed");
      sKeys.put(20, "idSafetyCameraColorBackground");
      sKeys.put(21, "night");
      sKeys.put(22, "trafficBitmap");
      sKeys.put(23, "timeToDestination");
      sKeys.put(24, "progressLevel");
      sKeys.put(25, "topBarLabelsSwitchItemIndex");
      sKeys.put(26, "speedLimit");
      sKeys.put(27, "strGpsAndMapCenterDistance");
      sKeys.put(28, "idMotorwayBackgroundDividerColor");
      sKeys.put(29, "currentTime");
      sKeys.put(30, "showSpeedLimit");
      sKeys.put(31, "speedLimitValueWithUnits");
      sKeys.put(32, "isBetterRoute");
      sKeys.put(33, "caseTopBar");
      sKeys.put(34, "idSafetyCameraCloseButtonColor");
      sKeys.put(35, "caseBottomRegion");
      sKeys.put(36, "globalCountryErrorMessage");
      sKeys.put(37, "status");
      sKeys.put(38, "safetyCameraSpeedlimit");
      sKeys.put(39, "anchoredPercent");
      sKeys.put(40, "newArrivalTime");
      sKeys.put(41, "routeNumberSchemeCurrentRoad");
      sKeys.put(42, "gpsAndMapCenterDistanceInMeters");
      sKeys.put(43, "somethingChanged");
      sKeys.put(44, "routeNumberSchemeNextRoad");
      sKeys.put(45, "isSearch");
      sKeys.put(46, "routeVia");
      sKeys.put(47, "showMotorway");
      sKeys.put(48, "baseDisplayedCompassButton");
      sKeys.put(49, "speedInKm");
      sKeys.put(50, "timeToDestinationValue");
      sKeys.put(51, "leftBarTag");
      sKeys.put(52, "globalCountryLoadingState");
      sKeys.put(53, "drivenDistanceUnits");
      sKeys.put(54, "roadNumberCurrent");
      sKeys.put(55, "globalCountryAndStateIso3Code");
      sKeys.put(56, "batteryLevel");
      sKeys.put(57, "speedLimitInKm");
      sKeys.put(58, "showETA");
      sKeys.put(59, "hasRoute");
      sKeys.put(60, "mapRotation");
      sKeys.put(61, "showCameraAlert");
      sKeys.put(62, "handlers");
      sKeys.put(63, "caseTopRegion");
      sKeys.put(64, "anchor");
      sKeys.put(65, "distanceUnits");
      sKeys.put(66, "idMotorWayBackgroundColor");
      sKeys.put(67, "actionBetterRoute");
      sKeys.put(68, "exitNumber");
      sKeys.put(69, "strMapCenterCoord");
      sKeys.put(70, "data");
      sKeys.put(71, "snappedToGps");
      sKeys.put(72, "mode");
      sKeys.put(73, "hudData");
      sKeys.put(74, "infoType");
      sKeys.put(75, "panelHeight");
      sKeys.put(76, "countryData");
      sKeys.put(77, "arrivalTime");
      sKeys.put(78, "percentage");
      sKeys.put(79, "mapCenterCountryIso3Code");
      sKeys.put(80, "mapCenterHasCountryMap");
      sKeys.put(81, "mapCenterStateIso3Code");
      sKeys.put(82, "showCancelButtonOnTopBar");
      sKeys.put(83, "panelAnchorHeight");
      sKeys.put(84, "showTime");
      sKeys.put(85, "nextAddress");
      sKeys.put(86, "currentSpeed");
      sKeys.put(87, "arrivalTimeValue");
      sKeys.put(88, "idMotorWayBackgroundImage");
      sKeys.put(89, "showRecalculating");
      sKeys.put(90, "currentAdapterTag");
      sKeys.put(91, "distanceToDestinationWithoutUnits");
      sKeys.put(92, "distanceToDestination");
      sKeys.put(93, "mapMode");
      sKeys.put(94, "isZoomingStarted");
      sKeys.put(95, "progressData");
      sKeys.put(96, "title");
      sKeys.put(97, "speed");
      sKeys.put(98, "lessTraffic");
      sKeys.put(99, "idMotorwayBackgroundExitDrawable");
      sKeys.put(100, "isPausable");
      sKeys.put(101, "idDirectionWhiteImage");
      sKeys.put(102, "roadNumber");
      sKeys.put(103, "showSpeedlimit");
      sKeys.put(104, "speedCamType");
      sKeys.put(105, "currentMonthDay");
      sKeys.put(106, "timeChanged");
      sKeys.put(107, "showSpeedometerAndSpeedLimit");
      sKeys.put(108, "globalIso3Code");
      sKeys.put(109, "searchBarVisible");
      sKeys.put(110, "rotation");
      sKeys.put(111, "zoom");
      sKeys.put(112, "isCharging");
      sKeys.put(113, "userName");
      sKeys.put(114, "currentAddress");
      sKeys.put(115, "autoSpeedUnits");
      sKeys.put(116, "mapCenterCountryName");
      sKeys.put(117, "countryIso3Code");
      sKeys.put(118, "timeToDestinationMilliseconds");
      sKeys.put(119, "distanceToSafetyCamera");
      sKeys.put(120, "showWarning");
      sKeys.put(121, "idDirectionBlackImage");
      sKeys.put(122, "isMovingStarted");
      sKeys.put(123, "isCancellable");
      sKeys.put(124, "modeMultiButton");
      sKeys.put(125, "zoomLevelViewVisibility");
      sKeys.put(126, "speedWithUnits");
      sKeys.put(127, "distanceToDirection");
      // Key 128 is the last entry. Adding a property means using key 129 and raising the capacity
      // above if it should still cover every entry.
      sKeys.put(128, "mapCenterCountryFlagPath");
    }
  }

  /**
   * A holder for the tag-to-resource table, initialized on the first getLayoutId call that reaches
   * it. A null tag returns before sKeys is read, so it never triggers that initialization.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 50 entries: one portrait tag for each of the 35 layouts, plus 15 landscape tags for
     * the layouts that getDataBinder also builds in landscape.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(50);

    static {
      // The portrait and landscape tags of one layout always share a resource id. Both of these
      // first two entries point to R.layout.fragment_default_hud.
      sKeys.put("layout/fragment_default_hud_0", com.valsaren.android.R.layout.fragment_default_hud);
      // With this landscape entry, getLayoutId returns the same id for either orientation. Only
      // getDataBinder tells the two apart, through the view's tag.
      sKeys.put("layout-land/fragment_default_hud_0", com.valsaren.android.R.layout.fragment_default_hud);
      sKeys.put("layout/fragment_fullscreen_hud_classic_speedometer_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_classic_speedometer);
      sKeys.put("layout-land/fragment_fullscreen_hud_classic_speedometer_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_classic_speedometer);
      sKeys.put("layout-land/fragment_fullscreen_hud_modern_blue_speedometer_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_modern_blue_speedometer);
      sKeys.put("layout/fragment_fullscreen_hud_modern_blue_speedometer_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_modern_blue_speedometer);
      sKeys.put("layout/fragment_fullscreen_hud_modern_red_speedometer_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_modern_red_speedometer);
      sKeys.put("layout-land/fragment_fullscreen_hud_modern_red_speedometer_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_modern_red_speedometer);
      sKeys.put("layout-land/fragment_fullscreen_hud_simple_with_direction_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_simple_with_direction);
      sKeys.put("layout/fragment_fullscreen_hud_simple_with_direction_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_simple_with_direction);
      sKeys.put("layout-land/fragment_fullscreen_hud_simple_with_speed_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_simple_with_speed);
      sKeys.put("layout/fragment_fullscreen_hud_simple_with_speed_0", com.valsaren.android.R.layout.fragment_fullscreen_hud_simple_with_speed);
      sKeys.put("layout/fragment_in_car_hud_0", com.valsaren.android.R.layout.fragment_in_car_hud);
      sKeys.put("layout/fragment_in_car_share_my_ride_0", com.valsaren.android.R.layout.fragment_in_car_share_my_ride);
      sKeys.put("layout/fragment_progress_pane_0", com.valsaren.android.R.layout.fragment_progress_pane);
      sKeys.put("layout/in_car_view_safety_camera_alert_0", com.valsaren.android.R.layout.in_car_view_safety_camera_alert);
      sKeys.put("layout/progress_slide_up_body_0", com.valsaren.android.R.layout.progress_slide_up_body);
      sKeys.put("layout/progress_slide_up_header_0", com.valsaren.android.R.layout.progress_slide_up_header);
      sKeys.put("layout/view_eniro_first_screen_header_0", com.valsaren.android.R.layout.view_eniro_first_screen_header);
      sKeys.put("layout/view_fullscreen_hud_bottom_bar_0", com.valsaren.android.R.layout.view_fullscreen_hud_bottom_bar);
      sKeys.put("layout-land/view_fullscreen_hud_bottom_bar_0", com.valsaren.android.R.layout.view_fullscreen_hud_bottom_bar);
      sKeys.put("layout/view_fullscreen_hud_bottom_bar_first_screen_0", com.valsaren.android.R.layout.view_fullscreen_hud_bottom_bar_first_screen);
      sKeys.put("layout-land/view_fullscreen_hud_bottom_bar_first_screen_0", com.valsaren.android.R.layout.view_fullscreen_hud_bottom_bar_first_screen);
      sKeys.put("layout-land/view_fullscreen_hud_camera_with_speedlimit_0", com.valsaren.android.R.layout.view_fullscreen_hud_camera_with_speedlimit);
      sKeys.put("layout/view_fullscreen_hud_camera_with_speedlimit_0", com.valsaren.android.R.layout.view_fullscreen_hud_camera_with_speedlimit);
      sKeys.put("layout/view_fullscreen_hud_progress_with_binding_0", com.valsaren.android.R.layout.view_fullscreen_hud_progress_with_binding);
      sKeys.put("layout-land/view_fullscreen_hud_simple_with_direction_0", com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_direction);
      sKeys.put("layout/view_fullscreen_hud_simple_with_direction_0", com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_direction);
      sKeys.put("layout/view_fullscreen_hud_simple_with_speed_0", com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_speed);
      sKeys.put("layout-land/view_fullscreen_hud_simple_with_speed_0", com.valsaren.android.R.layout.view_fullscreen_hud_simple_with_speed);
      sKeys.put("layout/view_fullscreen_hud_speedlimit_control_warning_0", com.valsaren.android.R.layout.view_fullscreen_hud_speedlimit_control_warning);
      sKeys.put("layout/view_fullscreen_hud_with_blue_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_blue_speedometer);
      sKeys.put("layout-land/view_fullscreen_hud_with_blue_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_blue_speedometer);
      // This layout appears once, matching case 22 in getDataBinder, which accepts no landscape
      // tag.
      sKeys.put("layout/view_fullscreen_hud_with_classic_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_classic_speedometer);
      sKeys.put("layout-land/view_fullscreen_hud_with_red_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_red_speedometer);
      sKeys.put("layout/view_fullscreen_hud_with_red_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_red_speedometer);
      sKeys.put("layout/view_in_car_bottom_current_street_0", com.valsaren.android.R.layout.view_in_car_bottom_current_street);
      sKeys.put("layout/view_in_car_motorway_0", com.valsaren.android.R.layout.view_in_car_motorway);
      sKeys.put("layout/view_in_car_offer_changing_route_0", com.valsaren.android.R.layout.view_in_car_offer_changing_route);
      sKeys.put("layout/view_in_car_poi_info_panel_0", com.valsaren.android.R.layout.view_in_car_poi_info_panel);
      sKeys.put("layout/view_in_car_regular_left_bar_0", com.valsaren.android.R.layout.view_in_car_regular_left_bar);
      sKeys.put("layout/view_in_car_regular_top_next_road_info_0", com.valsaren.android.R.layout.view_in_car_regular_top_next_road_info);
      sKeys.put("layout/view_in_car_route_item_0", com.valsaren.android.R.layout.view_in_car_route_item);
      sKeys.put("layout/view_in_car_route_overview_0", com.valsaren.android.R.layout.view_in_car_route_overview);
      sKeys.put("layout/view_in_car_time_changed_0", com.valsaren.android.R.layout.view_in_car_time_changed);
      sKeys.put("layout/view_motorway_top_banner_0", com.valsaren.android.R.layout.view_motorway_top_banner);
      sKeys.put("layout/view_regular_top_navigation_bar_0", com.valsaren.android.R.layout.view_regular_top_navigation_bar);
      sKeys.put("layout-land/view_regular_top_navigation_bar_0", com.valsaren.android.R.layout.view_regular_top_navigation_bar);
      sKeys.put("layout-land/view_route_overview_header_slide_up_0", com.valsaren.android.R.layout.view_route_overview_header_slide_up);
      // The 50th and last entry. Each string here also appears as an accepted tag in the
      // getDataBinder switch, so the two tables must be changed together.
      sKeys.put("layout/view_route_overview_header_slide_up_0", com.valsaren.android.R.layout.view_route_overview_header_slide_up);
    }
  }
}
