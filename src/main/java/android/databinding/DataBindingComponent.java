package android.databinding;

/**
 * The app's binding component, which the data-binding compiler would generate. Every binding
 * adapter the layouts use is static (CustomDataBindings and the library's adapters), so no
 * instance adapter needs a getter here.
 */
public interface DataBindingComponent {
}
