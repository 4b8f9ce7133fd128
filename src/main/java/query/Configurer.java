package query;

import metadata.o0_2;

/**
 * Callback that configures a {@link Query}.
 */
public interface Configurer {
    void configure(@o0_2 Query<?> query);
}
