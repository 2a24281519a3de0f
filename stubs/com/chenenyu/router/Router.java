// Stands in for the chenenyu Router library's Router (not served by any registry): route keys are
// looked up in one table that the Application fills from the app's route tables at start.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.chenenyu.router.m.a;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Starts activities by route key: {@code Router.build(key).with(...).go(context)}. */
public class Router {
    private static final String TAG = "Router";
    private static final String INJECTOR_SUFFIX = "$$Router$$ParamInjector";

    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    /** The table of route keys to activity classes; route tables add their entries to it. */
    public static Map<String, Class<?>> getRouteTable() {
        return ROUTES;
    }

    public static IRouter build(String key) {
        return new RealRouter(key);
    }

    /**
     * Runs the generated injector of the target's class ({@code <class>$$Router$$ParamInjector}),
     * which fills the target's fields from its intent. A class without an injector is left as is.
     */
    public static void injectParams(Object target) {
        String name = target.getClass().getName() + INJECTOR_SUFFIX;
        try {
            ((a) Class.forName(name).newInstance()).a(target);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no param injector " + name);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "can't create " + name, e);
        }
    }

    private static final class RealRouter implements IRouter {
        private final String key;
        private final Bundle extras = new Bundle();
        private int flags;
        private int requestCode = -1;

        RealRouter(String key) {
            this.key = key;
        }

        @Override
        public IRouter with(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public IRouter with(String key, Object value) {
            if (value == null) {
                extras.putString(key, null);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                extras.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                extras.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Bundle) {
                extras.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("can't put " + value.getClass() + " as extra " + key);
            }
            return this;
        }

        @Override
        public IRouter addFlags(int flags) {
            this.flags |= flags;
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public void go(Context context) {
            Intent intent = intent(context);
            if (intent == null) {
                return;
            }
            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void go(Fragment fragment) {
            Intent intent = intent(fragment.requireContext());
            if (intent == null) {
                return;
            }
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        }

        /** The intent for the key's activity, or null when no route has this key. */
        private Intent intent(Context context) {
            // Only an exact key in this table finds a route in this stub, with no interceptors run
            // first; the library also resolves keys through its matchers, such as scheme and
            // browser URLs.
            Class<?> target = ROUTES.get(key);
            if (target == null) {
                Log.w(TAG, "no route for " + key);
                return null;
            }
            Intent intent = new Intent(context, target);
            intent.putExtras(extras);
            intent.addFlags(flags);
            return intent;
        }
    }
}
