package android.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/**
 * The app's mapper, as a data binding build writes it: it merges the mapper of the app module,
 * com.valsaren.android.DataBinderMapperImpl. That one names every binding class of the app, so it
 * is built only once all of them are; until then each binding class is found by the name the
 * build gives it for the layout in the root's tag.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.valsaren.android.DataBinderMapperImpl").newInstance());
        } catch (ReflectiveOperationException e) {
            addMapper(new BuiltBindings());
        }
    }

    /**
     * Makes "layout/view_in_car_route_item_0" a ViewInCarRouteItemBindingImpl and its
     * "layout-land/" twin a ...BindingLandImpl.
     */
    private static class BuiltBindings extends DataBinderMapper {

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            final Object tag = view.getTag();
            if (!(tag instanceof String) || !((String) tag).startsWith("layout")) {
                return null;
            }
            final String layoutTag = (String) tag;
            final StringBuilder name = new StringBuilder("com.valsaren.android.databinding.");
            final String layout = layoutTag.substring(layoutTag.indexOf('/') + 1, layoutTag.lastIndexOf('_'));
            for (String word : layout.split("_")) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            name.append(layoutTag.startsWith("layout-land/") ? "BindingLandImpl" : "BindingImpl");
            try {
                return (ViewDataBinding) Class.forName(name.toString())
                        .getConstructor(DataBindingComponent.class, View.class).newInstance(component, view);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            return 0;
        }

        @Override
        public String convertBrIdToString(int id) {
            return null;
        }
    }
}
