/*
 * Defines the top-level main-menu entries. Each constant supplies its title string and says
 * whether it expands. All of them report isParent true and type 1. The disabled flag lives on each
 * enum constant, so MenuHelper's changes are seen everywhere the constant is used.
 */
package com.valsaren.android.regular.menu;

import android.support.annotation.StringRes;

import com.valsaren.android.R;
import com.valsaren.android.regular.menu.view.elements.MenuItem;

public enum MenuParent implements MenuItem {
    DeveloperSettings {
        @Override
        public int getTitleId() {
            return R.string.Options_DeveloperSettings;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    },

    /**
     * Among these constants, only ClearRoute overrides getColor.
     */
    ClearRoute {
        @Override
        public int getTitleId() {
            return R.string.MainMenu_ClearRoute;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }

        @Override
        public int[] getColor() {
            // Swaps the normal text colour for the cancel-route colour and keeps the shared
            // disabled colour in second place.
            return new int[]{R.color.main_menu_cancel_route, R.color.main_menu_disabled_text_color};
        }
    },

    Search {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.MainMenu_Search;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    },

    FavouritePlaces {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.MainMenu_FavouritePlaces;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }

        // This override returns the same true as the enum-wide default.
        @Override
        public boolean isParent() {
            return true;
        }
    },

    ShareMyRide {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.MainMenu_ShareMyRide;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    },

    RecentDestinations {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.MainMenu_RecentDestinations;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    },

    Preferences {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.MainMenu_Preferences;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    },

    Upgrades {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.MainMenu_Upgrades;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    },

    /**
     * MyRoute is the only expandable constant, and both MenuChild constants name it as their
     * parent.
     */
    MyRoute {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.MainMenu_MyRoute;
        }

        @Override
        public boolean isExpandable() {
            return true;
        }
    },

    MyTrips {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.MainMenu_MyTrips;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    },

    Help {
        @Override
        public int getTitleId() {
            return R.string.MainMenu_Help;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    },

    InCar {
        @Override
        @StringRes
        public int getTitleId() {
            return R.string.turn_in_car;
        }

        @Override
        public boolean isExpandable() {
            return false;
        }
    };

    /**
     * Starts false. MenuHelper.loadDefault disables MyRoute, ShareMyRide and MyTrips and enables
     * FavouritePlaces and RecentDestinations.
     */
    private boolean isDisabled;

    @Override
    public boolean isDisabled() {
        return isDisabled;
    }

    @Override
    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    @Override
    public int[] getColor() {
        // Returns a new array on each call, with the main text colour first and the disabled
        // colour second.
        return new int[]{R.color.main_menu_main_text_color, R.color.main_menu_disabled_text_color};
    }


    @Override
    public int getTextColor() {
        return R.color.main_menu_main_text_color;
    }

    /**
     * Being abstract, it forces every constant to declare whether it expands.
     */
    public abstract boolean isExpandable();

    @Override
    public boolean isParent() {
        return true;
    }

    @Override
    public int getType() {
        // MenuChild returns the same 1, so getType does not tell parents from children, but
        // isParent does.
        return 1;
    }
}
