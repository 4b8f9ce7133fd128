package app.tracing;

import android.os.Trace;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import t7.c_2;
import t7.e_2;
import t7.j_2;

/**
 * Wraps the factory of every named component so its creation runs inside a trace section.
 */
public class TracedRegistrar implements j_2 {

    public static Object runTraced(
            final String name,
            final c_2<?> def,
            final e_2 container
    ) {
        try {
            Trace.beginSection(name);
            return def.f.a(container);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public List<c_2<?>> a(ComponentRegistrar registrar) {
        List<c_2<?>> components = new ArrayList<>();
        for (c_2<?> component : registrar.getComponents()) {
            final String name = component.a;
            if (name != null) {
                final c_2<?> definition = component;
                component = component.z(container -> runTraced(name, definition, container));
            }

            components.add(component);
        }

        return components;
    }
}
