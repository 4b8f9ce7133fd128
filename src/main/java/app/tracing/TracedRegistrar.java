package app.tracing;

import android.os.Trace;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

/**
 * Wraps the factory of every named component so its creation runs inside a trace section.
 */
public class TracedRegistrar implements ComponentRegistrarProcessor {

    public static Object runTraced(
            final String name,
            final Component<?> def,
            final ComponentContainer container
    ) {
        try {
            Trace.beginSection(name);
            return def.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> components = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            final String name = component.getName();
            if (name != null) {
                final Component<?> definition = component;
                component = ((Component<Object>) component).withFactory(container -> runTraced(name, definition, container));
            }

            components.add(component);
        }

        return components;
    }
}
