package android.databinding;

/**
 * The app's binding component, as a data binding build writes it: it would give the instances of
 * non-static binding adapters, and the app's binding adapters are all static.
 */
public interface DataBindingComponent {
}
