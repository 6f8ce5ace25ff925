// Stand-in for React Native: creates the native views of a JavaScript component, sets their props through the
// manager's @ReactProp setters and runs the commands that JavaScript sends them.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** The view gets the React tag as its id: its events go to JavaScript under it. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    public void updateProperties(T view, ReadableMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) {
                continue;
            }
            try {
                method.invoke(this, view, value(props, prop.name(), method.getParameterTypes()[1]));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Error while updating prop " + prop.name(), e.getCause());
            }
        }
    }

    private static Object value(ReadableMap props, String name, Class<?> type) {
        // A null prop becomes false, 0 or null here, whereas React Native passes the default
        // declared on the @ReactProp.
        boolean isNull = props.isNull(name);
        if (type == boolean.class) {
            return !isNull && props.getBoolean(name);
        } else if (type == int.class) {
            return isNull ? 0 : props.getInt(name);
        } else if (type == float.class) {
            return isNull ? 0f : (float) props.getDouble(name);
        } else if (type == double.class) {
            return isNull ? 0d : props.getDouble(name);
        } else if (isNull) {
            return null;
        } else if (type == String.class) {
            return props.getString(name);
        } else if (type == ReadableArray.class) {
            return props.getArray(name);
        } else if (type == ReadableMap.class) {
            return props.getMap(name);
        }
        // React Native also accepts boxed Integer and Boolean and Dynamic props, which throw here.
        throw new IllegalArgumentException("Unsupported type of prop " + name + ": " + type);
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public void onDropViewInstance(T view) {
    }
}
