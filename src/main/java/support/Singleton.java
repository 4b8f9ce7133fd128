package support;

import metadata.c1_2;

/**
 * Singleton class
 */
@c1_2(c1_2.a_2.LIBRARY_GROUP)
public enum Singleton {
    INSTANCE
}
